/*
 * Bundles a database of named data models with display, licensing and property settings. Tables
 * live in the SimpleDatabaseModel under fixed keys ("raw", "matrix", "list", "parallel", "table",
 * "gis", "themes"). The setters wrap any model that is not already a SimpleDataModel before
 * storing it, and the getters look it up by the same key. Text settings go through the properties
 * model, where getValue tries the key, then the key behind the old class-name prefix, then a
 * default. Restoring from a stream goes through readExternal, which chooses which fields to read
 * by a leading format number.
 */
package com.daltevex.data.source;

import com.daltevex.application.SimpleVersionModel;
import com.daltevex.application.VersionModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.SimpleDataModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.properties.SimplePropertiesModel;
import com.daltevex.database.DatabaseModel;
import com.daltevex.database.SimpleDatabaseModel;
import com.daltevex.resources.properties.PropertiesModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;

public class SimpleInfoModel implements Externalizable {
    static final long serialVersionUID = 116221269031126973L;

    private GisModel gisModel;

    private PropertiesModel propertiesModel;

    private SimpleDatabaseModel databaseModel;
    private Date expirationDate;
    private VersionModel requiredVersion;
    private Boolean allowExport;
    private Boolean allowModification;
    private Locale locale;

    private ImageIcon logoImageIcon;
    private Boolean showDaltevexLogo;

    private transient boolean convert = true;
    /**
     * Prefix tried when a plain property key is missing, so values stored under the long-form name
     * are still found; for example "language" is retried as this string followed by "language".
     */
    private static final String oldClassName = "com.daltevex.GenericOScope.GenericDatasetModel.";

    /**
     * Sets the defaults: an empty database and GIS model, required version "3.3.2", export and
     * modification allowed, no custom logo, built-in logo shown and empty properties, while locale
     * and expiration date stay null. Externalizable needs this public no-argument constructor,
     * because readExternal runs on an instance built by it.
     */
    public SimpleInfoModel() {
        databaseModel = new SimpleDatabaseModel();
        gisModel = new GisModel();
        requiredVersion = new SimpleVersionModel("3.3.2");
        allowExport = Boolean.TRUE;
        allowModification = Boolean.TRUE;
        logoImageIcon = null;
        showDaltevexLogo = Boolean.TRUE;
        propertiesModel = new SimplePropertiesModel();
    }

    /**
     * Applies the defaults first, then swaps the empty database for the given one, so the models
     * already stored in it are used as they are.
     */
    public SimpleInfoModel(SimpleDatabaseModel databaseModel) {
        this();
        this.databaseModel = databaseModel;
        convert = false;
    }

    /**
     * Applies the defaults, then stores the given model under "raw" through the same wrapping as
     * setRawDataModel.
     */
    public SimpleInfoModel(DataModel rawDataModel) {
        this();
        setRawDataModel(rawDataModel);
    }

    public DatabaseModel getDatabaseModel() {
        return databaseModel;
    }

    /**
     * Wraps any model that is not a SimpleDataModel, so what this method puts under "raw" is
     * always a SimpleDataModel.
     */
    public void setRawDataModel(DataModel dataModel) {
        if (!(dataModel instanceof SimpleDataModel)) {
            dataModel = new SimpleDataModel(dataModel);
        }
        databaseModel.addDataModel("raw", dataModel);
    }

    public DataModel getRawDataModel() {
        return databaseModel.getDataModel("raw");
    }

    /**
     * Prefers a stored "matrix" model. Otherwise it builds a new SimpleMatrixModel over the raw
     * model on every call, and that matrix is not stored in the database.
     */
    public MatrixModel getRawMatrixModel() {
        if (databaseModel.getDataModel("matrix") != null) {
            return (MatrixModel) databaseModel.getDataModel("matrix");
        }
        else {
            return new SimpleMatrixModel(getRawDataModel());
        }
    }

    private DataModel getListDataModel() {
        return databaseModel.getDataModel("list");
    }

    private DataModel getParallelDataModel() {
        return databaseModel.getDataModel("parallel");
    }

    private DataModel getTableDataModel() {
        return databaseModel.getDataModel("table");
    }

    private DataModel getGisDataModel() {
        return databaseModel.getDataModel("gis");
    }

    private DataModel getThemeDataModel() {
        return databaseModel.getDataModel("themes");
    }

    public GisModel getGisModel() {
        return gisModel;
    }

    public PropertiesModel getPropertiesModel() {
        return propertiesModel;
    }

    public void setProbeColumn(Object name) {
        propertiesModel.setValue("selectionview.probecolumn", name);
    }

    /**
     * Returns null when neither the key nor its prefixed form is set; a stored value that is not a
     * String makes the cast throw ClassCastException.
     */
    public String getProbeColumn() {
        return (String) getValue("selectionview.probecolumn", null);
    }

    public void setLanguage(String language) {
        propertiesModel.setValue("language", language);
    }

    public String getLanguage() {
        // Falls back to "en" when no language is stored under either key form.
        return (String) getValue("language", "en");
    }

    public void setLanguageMenu(Boolean enable) {
        propertiesModel.setValue("languageMenu", enable);
    }

    public Boolean getLanguageMenu() {
        // Defaults to FALSE when the key is absent; the cast requires a stored Boolean.
        return (Boolean) getValue("languageMenu", Boolean.FALSE);
    }

    public void setSingular(String singular) {
        propertiesModel.setValue("selectionview.singular", singular);
    }

    public String getSingular() {
        // Defaults to "object" when nothing is stored under either key form.
        return (String) getValue("selectionview.singular", "object");

    }

    public void setPlural(String singular) {
        propertiesModel.setValue("selectionview.plural", singular);
    }

    public String getPlural() {
        // Defaults to "objects" when nothing is stored under either key form.
        return (String) getValue("selectionview.plural", "objects");

    }

    /**
     * A null argument removes the "list" entry; anything else is wrapped if needed and stored. The
     * four setters below follow the same rule for their own keys.
     */
    private void setListDataModel(DataModel dataModel) {
        if (dataModel != null) {
            if (!(dataModel instanceof SimpleDataModel))
                dataModel = new SimpleDataModel(dataModel);
            databaseModel.addDataModel("list", dataModel);
        } else {
            databaseModel.removeDataModel("list");
        }
    }

    private void setParallelDataModel(DataModel dataModel) {
        if (dataModel != null) {
            if (!(dataModel instanceof SimpleDataModel))
                dataModel = new SimpleDataModel(dataModel);
            databaseModel.addDataModel("parallel", dataModel);
        } else {
            databaseModel.removeDataModel("parallel");
        }
    }

    private void setTableDataModel(DataModel dataModel) {
        if (dataModel != null) {
            if (!(dataModel instanceof SimpleDataModel))
                dataModel = new SimpleDataModel(dataModel);
            databaseModel.addDataModel("table", dataModel);
        } else {
            databaseModel.removeDataModel("table");
        }
    }

    private void setGisDataModel(DataModel dataModel) {
        if (dataModel != null) {
            if (!(dataModel instanceof SimpleDataModel))
                dataModel = new SimpleDataModel(dataModel);
            databaseModel.addDataModel("gis", dataModel);
        } else {
            databaseModel.removeDataModel("gis");
        }
    }

    private void setThemesDataModel(DataModel dataModel) {
        if (dataModel != null) {
            if (!(dataModel instanceof SimpleDataModel))
                dataModel = new SimpleDataModel(dataModel);
            databaseModel.addDataModel("themes", dataModel);
        } else {
            databaseModel.removeDataModel("themes");
        }
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public VersionModel getRequiredVersion() {
        return requiredVersion;
    }

    public void setRequiredVersion(VersionModel requiredVersion) {
        this.requiredVersion = requiredVersion;
    }

    public Boolean getAllowExport() {
        return allowExport;
    }

    public void setAllowExport(Boolean allowExport) {
        this.allowExport = allowExport;
    }

    public Boolean getAllowModification() {
        return allowModification;
    }

    public void setAllowModification(Boolean allowModification) {
        this.allowModification = allowModification;
    }

    public ImageIcon getLogoImageIcon() {
        return logoImageIcon;
    }

    public void setLogoImageIcon(ImageIcon logoImageIcon) {
        this.logoImageIcon = logoImageIcon;
    }

    public Boolean getShowDaltevexLogo() {
        return showDaltevexLogo;
    }

    public void setShowDaltevexLogo(Boolean showDaltevexLogo) {
        this.showDaltevexLogo = showDaltevexLogo;
    }
    public void writeExternal(ObjectOutput out) throws IOException {
    }

    /**
     * Reads an int format number first, then the fields in the order that format wrote them. 10000
     * holds only the database; 20000 adds locale and expiration date; 20100 adds the
     * required-version string and two booleans. The two older formats fix the required version at
     * "3.0.1" and allow both export and modification. Any other number reads nothing more and
     * keeps the constructor's values. The GIS model, properties and logo are never read from the
     * stream.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int version = in.readInt();

        if (version == 10000) {
            databaseModel = (SimpleDatabaseModel) in.readObject();
            locale = null;
            expirationDate = null;
            requiredVersion = new SimpleVersionModel("3.0.1");
            allowExport = Boolean.TRUE;
            allowModification = Boolean.TRUE;
        } else if (version == 20000) {
            databaseModel = (SimpleDatabaseModel) in.readObject();
            locale = (Locale) in.readObject();
            expirationDate = (Date) in.readObject();
            requiredVersion = new SimpleVersionModel("3.0.1");
            allowExport = Boolean.TRUE;
            allowModification = Boolean.TRUE;
        } else if (version == 20100) {
            databaseModel = (SimpleDatabaseModel) in.readObject();
            locale = (Locale) in.readObject();
            expirationDate = (Date) in.readObject();
            requiredVersion = new SimpleVersionModel((String) in.readObject());
            // readBoolean gives a primitive, which is autoboxed into the Boolean field.
            allowExport = in.readBoolean();
            allowModification = in.readBoolean();
        }
    }

    /**
     * Looks up the key as given, then the key with oldClassName in front, and returns defaultValue
     * only when both are missing. For example, a value stored only under the prefixed "language"
     * key is still returned by getLanguage.
     */
    private Object getValue(String key, Object defaultValue) {
        if (propertiesModel.isAvailable(key)) {
            return propertiesModel.getValue(key);
        } else {
            String oldKey = oldClassName + key;
            if (propertiesModel.isAvailable(oldKey)) {
                return propertiesModel.getValue(oldKey);
            }
        }
        return defaultValue;
    }
}
