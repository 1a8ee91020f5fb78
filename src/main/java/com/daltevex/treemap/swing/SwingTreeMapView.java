package com.daltevex.treemap.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingCanvasHandler;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.license.LicenseModel;
import com.daltevex.plaf.basic.BasicTreeMapUI;
import com.daltevex.treemap.AbstractTreeMapView;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.crossplatform.SwingHeadless;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * The tree map view as a Swing component, painted by {@link BasicTreeMapUI}. Unless the dimension
 * is fixed, the component's size becomes the settings' dimension, which starts the layout; the
 * world of the view is that dimension, shown over the component.
 */
public class SwingTreeMapView<N, Row, Column> extends AbstractTreeMapView<JComponent, N, Row, Column, Color, Font> {

    private NativeComponent nativeComponent;
    private SwingCanvasHandler handler;
    private LicenseModel licenseModel;

    /**
     * The component of the view. Its UI finds the view through getTreeMapView.
     */
    public class NativeComponent extends JComponent {

        NativeComponent() {
            setOpaque(true);
            setBackground(Color.WHITE);
            setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
            setUI(new BasicTreeMapUI());
        }

        public SwingTreeMapView<N, Row, Column> getTreeMapView() {
            return SwingTreeMapView.this;
        }
    }

    public SwingTreeMapView() {
        super(new SwingHeadless());
        nativeComponent = new NativeComponent();
        handler = new SwingCanvasHandler(nativeComponent);
        nativeComponent.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateModelDimension();
                updateSize();
                repaint();
            }
        });
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    @Override
    public Dimension getSize() {
        return nativeComponent.getSize();
    }

    @Override
    public CPColor<Color> getBackground() {
        final Color background = nativeComponent.getBackground();
        return background != null ? SwingFactory.getInstance().createNativeColor(background) : null;
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        this.licenseModel = licenseModel;
    }

    /**
     * The super constructor calls this before the component exists; nothing is painted then.
     */
    @Override
    protected void repaint(long delay) {
        if (nativeComponent != null) {
            nativeComponent.repaint(delay);
        }
    }

    /**
     * The world spans the settings' dimension, or the component when there is none, and the
     * screen is the component. The zoom goes back to the whole world.
     */
    @Override
    protected void updateSize() {
        if (nativeComponent == null) {
            return;
        }
        final Dimension component = nativeComponent.getSize();
        final TreeMapModel<N, Row, Column, Color, Font> model = getModel();
        Dimension world = model != null ? model.getSettings().getDimension() : null;
        if (world == null) {
            world = component;
        }
        xRangeModel.setMinMax(0, world.width);
        xRangeModel.setValue(0, world.width);
        yRangeModel.setMinMax(0, world.height);
        yRangeModel.setValue(0, world.height);
        screenTransform.setScreenSize(component.width, component.height);
    }

    /**
     * Writes the component's size to the settings' dimension, unless the dimension is fixed or
     * the view is told not to.
     */
    @Override
    protected void updateModelDimension() {
        final TreeMapModel<N, Row, Column, Color, Font> model = getModel();
        if (nativeComponent != null && model != null && isUpdateModelDimension() && !model.getSettings().isDimensionFixed()) {
            model.getSettings().setDimension(nativeComponent.getSize());
        }
    }

    @Override
    public void addKeyListener(CPCanvas.KeyListener listener) {
        handler.addKeyListener(listener);
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener listener) {
        handler.addMouseListener(listener);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        handler.addMouseMotionListener(listener);
    }

    @Override
    public void addMouseWheelListener(CPCanvas.MouseWheelListener listener) {
        handler.addMouseWheelListener(listener);
    }

    @Override
    public void addContextMenuListener(CPCanvas.ContextMenuListener listener) {
        handler.addContextMenuListener(listener);
    }

    @Override
    public void removeKeyListener(CPCanvas.KeyListener listener) {
        handler.removeKeyListener(listener);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener listener) {
        handler.removeMouseListener(listener);
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        handler.removeMouseMotionListener(listener);
    }

    @Override
    public void removeMouseWheelListener(CPCanvas.MouseWheelListener listener) {
        handler.removeMouseWheelListener(listener);
    }

    @Override
    public void removeContextMenuListener(CPCanvas.ContextMenuListener listener) {
        handler.removeContextMenuListener(listener);
    }
}
