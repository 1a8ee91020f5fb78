/*
 * Asks the user for a password through a modal Swing option dialog and caches the answer until it
 * is invalidated or disposed. getPassword returns the cached value if present; otherwise it builds
 * the dialog once and reuses it. Cancelling clears the cache and schedules dispose on the event
 * thread, which drops the dialog so the next request builds a fresh one.
 */
package com.daltevex.data.source.zip;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

public class SwingPasswordProvider implements PasswordProvider {
	private final Component parent;
	private JDialog dialog = null;
	private JOptionPane optionPane;
	private PasswordPanel passwordPanel;
	private char[] password = null;
	
	public SwingPasswordProvider(final Component parent) {
		this.parent = parent;
	}

	@Override
	public char[] getPassword() {
		if (password != null) {
			return password;
		}

		if (dialog == null) {
			passwordPanel = new PasswordPanel();
			optionPane = new JOptionPane(passwordPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
			dialog = optionPane.createDialog(parent, "Enter password");
			dialog.addWindowFocusListener(new WindowAdapter() {
				@Override
				public void windowGainedFocus(WindowEvent e) {
					// Deferred to a later event so the password field gets focus after the focus
					// event itself has been handled.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							passwordPanel.requestFocus();
						}
					});
				}
			});
		}

		dialog.setModal(true);
		// Because the dialog is modal, this call blocks until the user closes it, so the value
		// checked below is the user's choice.
		dialog.setVisible(true);
		dialog.toFront();

		// Anything other than OK, including a null value, counts as a cancel.
		if (optionPane.getValue() != null && optionPane.getValue().equals(javax.swing.JOptionPane.OK_OPTION)) {
			password = passwordPanel.getPassword();
			return password;
		}

		password = null;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});

		return null;
	}

	@Override
	public void dispose() {
		password = null;

		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		}

		dialog = null;
		optionPane = null;
		passwordPanel = null;
	}

	@Override
	public void setPassword(char[] password) {
		this.password = password;
	}

	@Override
	public void invalidatePassword() {
		password = null;
	}
	/**
	 * The password panel.
	 */
	public class PasswordPanel extends JPanel {
		private final JPasswordField passwordField = new JPasswordField(20);

		@Override
		public void requestFocus() {
			super.requestFocus();
			// Moves focus into the text field itself so typing goes straight into it.
			passwordField.requestFocusInWindow();
		}

		public PasswordPanel() {
			super(new FlowLayout());
			add(new JLabel("Password: "));
			add(passwordField);
		}

		public char[] getPassword() {
			return passwordField.getPassword();
		}
	}
}
