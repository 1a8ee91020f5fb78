/*
 * Builds a fixed catalogue of ApplicationModel descriptors and release-date strings as public
 * static constants, reachable directly or through one shared factory instance. Each model is a
 * SimpleApplicationModel built from seven positional arguments: a display name, a second name
 * string, a version string, a fully qualified class-name string, a year-range string, and a
 * LicenseModel validity mode and expiration mode. Every field is created once during class
 * initialization in textual order, and none is reassigned in this class, so all callers share the
 * same objects. Release-date getters are instance methods that each return one String constant.
 */
package com.daltevex.application;

import com.daltevex.license.LicenseModel;

/**
 * The constants are public and static, so only the release-date getters go through getInstance;
 * the protected constructor lets a subclass override those getters.
 */
public class ApplicationModelFactory {

    /**
     * Created eagerly during class initialization, before the model constants below, so
     * getInstance never returns null and needs no locking.
     */
    private static ApplicationModelFactory instance = new ApplicationModelFactory();
    /**
     * Returns the object built at class initialization; the field is private and never reassigned
     * here, so a subclass instance made through the protected constructor is never what this
     * returns.
     */
    public static ApplicationModelFactory getInstance() {
        return instance;
    }
    /**
     * Protected rather than private so subclasses can be constructed; the body is empty, so
     * creating an instance has no side effects.
     */
    protected ApplicationModelFactory() {
    }

    //
    // Cartoplot
    //
    public static final String CARTOPLOT_RELEASE_DATE = "May 6, 2020";
    /**
     * Returns the literal constant above. Because each String constant here has a literal
     * initializer, it is a compile-time constant: classes that read the field directly get the
     * value copied in when they are compiled and must be recompiled after a change, while callers
     * of this getter see the new value.
     */
    public String getCartoplotReleaseDate() {
        return CARTOPLOT_RELEASE_DATE;
    }
    //
    // High-D
    //
    public static final String HIGHD_RELEASE_DATE = "Setptember 30, 2020";
    /**
     * Holds the same text as the SURVEYVISUALIZER and TREEMAP date constants, but each is a
     * separate constant, so editing one leaves the others unchanged.
     */
    public String getHighdReleaseDate() {
        return HIGHD_RELEASE_DATE;
    }
    //
    // Survey Visualizer
    //
    public static final String SURVEYVISUALIZER_RELEASE_DATE = "Setptember 30, 2020";
    /**
     * Reads its own constant, independent of HIGHD_RELEASE_DATE even though the text matches.
     */
    public String getSurveyvisualizerReleaseDate() {
        return SURVEYVISUALIZER_RELEASE_DATE;
    }
    //
    // Table Browser
    //
    public static final String TABLEBROWSER_RELEASE_DATE = "May 6, 2020";
    /**
     * Same pattern as the other getters; the value is fixed at compile time.
     */
    public String getTablebrowserReleaseDate() {
        return TABLEBROWSER_RELEASE_DATE;
    }
    //
    // Treemap
    //
    public static final String TREEMAP_RELEASE_DATE = "Setptember 30, 2020";
    public String getTreemapReleaseDate() {
        return TREEMAP_RELEASE_DATE;
    }
    //
    // Trend Display
    //
    public static final String TRENDDISPLAY_RELEASE_DATE = "May 6, 2020";
    /**
     * Shares its text with the CARTOPLOT, TABLEBROWSER and VISFLUX date constants, each kept
     * separately.
     */
    public String getTrenddisplayReleaseDate() {
        return TRENDDISPLAY_RELEASE_DATE;
    }
    //
    // VisFlux
    //
    public static final String VISFLUX_RELEASE_DATE = "May 6, 2020";
    /**
     * Returns VISFLUX_RELEASE_DATE; the VISFLUX and VISFLUX_SERVER models below do not take their
     * values from it.
     */
    public String getVisfluxReleaseDate() {
        return VISFLUX_RELEASE_DATE;
    }
    //
    // Cartorama
    //

    public static final ApplicationModel CARTORAMA_V0 = new SimpleApplicationModel("Cartorama", "Daltevex", "0.7.2", 
            "com.daltevex.application.cartorama.Cartorama", "2005-2020",
            LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);


    //
    // Elastomatic
    //

    public static final ApplicationModel ELASTOMATIC_V0 = new SimpleApplicationModel("Elastomatic", "Daltevex", "0.5.0",
            "com.daltevex.application.elastomatic.Elastomatic", "2000-2020",
            LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // VisualPivot
    //

    public static final ApplicationModel VISUALPIVOT_V1 = new SimpleApplicationModel("VisualPivot", "Daltevex",
            "1.0rc1", "com.daltevex.application.visualpivot.VisualPivot",
            "2016-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // Visflux
    //

    public static final ApplicationModel VISFLUX = new SimpleApplicationModel("VisFlux", "Daltevex", 
            "2019.4.0", "com.daltevex.application.visflux.VisFlux", "2014-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Same version and year range as VISFLUX above; only the display name and class-name string
     * differ. It uses the Product/ReleaseDate pairing that every calendar-style version in this
     * class uses, while every other version pairs ProductMajorVersionNumber with CurrentDate.
     */
    public static final ApplicationModel VISFLUX_SERVER = new SimpleApplicationModel("VisFlux Server", "Daltevex",
            "2019.4.0", "com.daltevex.application.visflux.server.rest.VisFluxRestApplication",
            "2014-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    //
    // Cartoplot
    //

    public static final ApplicationModel CARTOPLOT_V1 = new SimpleApplicationModel("CartoPlot", "Daltevex",
            "1.0rc1", "com.daltevex.application.cartoplot.CartoPlot",
            "2014-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);


    /**
     * Same display name and class-name string as CARTOPLOT_V1, so code telling the two apart must
     * look at the version string or the license modes.
     */
    public static final ApplicationModel CARTOPLOT = new SimpleApplicationModel("CartoPlot", "Daltevex", 
            "2019.4.0", "com.daltevex.application.cartoplot.CartoPlot", 
            "2014-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Shares version, year range and license modes with CARTOPLOT; only the display name and
     * class-name string differ.
     */
    public static final ApplicationModel CARTOPLOT_SERVER = new SimpleApplicationModel("CartoPlot Server", "Daltevex",
            "2019.4.0", "com.daltevex.application.cartoplot.server.rest.CartoPlotRestApplication",
            "2014-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Its class-name string lies outside the application package tree, unlike CARTOPLOT and
     * CARTOPLOT_SERVER.
     */
    public static final ApplicationModel CARTOPLOT_API = new SimpleApplicationModel("CartoPlot API", "Daltevex", 
            "2019.4.0", "com.daltevex.cartoplot.CartoPlot", 
            "2014-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    //
    // Trend Display
    //

    public static final ApplicationModel TRENDDISPLAY_V3 = new SimpleApplicationModel("TrendDisplay", "Daltevex",
            "3.0rc1", "com.daltevex.application.trenddisplay.v3.TrendDisplay",
            "2014-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);


    /**
     * Pairs with TRENDDISPLAY_V3 as CARTOPLOT pairs with CARTOPLOT_V1: same display name, but a
     * different version, class-name string and license modes.
     */
    public static final ApplicationModel TRENDDISPLAY = new SimpleApplicationModel("TrendDisplay", "Daltevex", 
            "2019.4.0", "com.daltevex.application.trenddisplay.TrendDisplay", "2014-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Shares version, year range and license modes with TRENDDISPLAY; only the names and
     * class-name string differ.
     */
    public static final ApplicationModel TRENDDISPLAY_SERVER = new SimpleApplicationModel("TrendDisplay Server", "Daltevex",
            "2019.4.0", "com.daltevex.application.trenddisplay.server.rest.TrendDisplayRestApplication",
            "2014-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Like CARTOPLOT_API, its class-name string sits outside the application package tree.
     */
    public static final ApplicationModel TRENDDISPLAY_API = new SimpleApplicationModel("TrendDisplay AI", "Daltevex", 
            "2019.4.0", "com.daltevex.trenddisplay.TrendDisplay", "2014-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    //
    // Table Browser
    //

    public static final ApplicationModel TABLEBROWSER = new SimpleApplicationModel("TableBrowser", "Daltevex", 
            "2019.4.0", "com.daltevex.application.tablebrowser.TableBrowser", "2018-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Built from the same arguments as TABLEBROWSER except for the display name and class-name
     * string.
     */
    public static final ApplicationModel TABLEBROWSER_SERVER = new SimpleApplicationModel("TableBrowser Server", "Daltevex",
            "2019.4.0", "com.daltevex.application.tablebrowser.server.rest.TableBrowserRestApplication",
            "2018-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    //
    // High-D
    //

    public static final ApplicationModel HIGHD_V1 = new SimpleApplicationModel("High-D", "Daltevex", "1.0rc13",
            "com.daltevex.application.high_d.High_D", "2013-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
    /**
     * Repeats the version literal of HIGHD_V1 instead of sharing a constant, so both literals must
     * be edited together to keep the pre-release pair in step.
     */
    public static final ApplicationModel HIGHD_API_V1 = new SimpleApplicationModel("High-D API", "Daltevex", "1.0rc13",
            "com.daltevex.high_d.High_D", "2013-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Built from exactly the same seven arguments as HIGHD below, yet the two are distinct
     * objects: reference comparison tells them apart, but any check on the arguments they were
     * built from cannot.
     */
    public static final ApplicationModel HIGHD_2019_1_6 = new SimpleApplicationModel("High-D", "Daltevex", 
            "2019.5.1", "com.daltevex.application.high_d.swing.HighD", "2013-2020", 
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    
    /**
     * The version literal is repeated in HIGHD_SERVER and HIGHD_API rather than shared through a
     * constant, so those entries must be edited in step.
     */
    public static final ApplicationModel HIGHD = new SimpleApplicationModel("High-D", "Daltevex", 
            "2019.5.1", "com.daltevex.application.high_d.swing.HighD", "2013-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Its year range differs from that of HIGHD and HIGHD_API, although the version matches
     * theirs.
     */
    public static final ApplicationModel HIGHD_SERVER = new SimpleApplicationModel("High-D Server", "Daltevex",
            "2019.5.1", "com.daltevex.application.highd.server.rest.HighDRestApplication",
            "2005-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Same class-name string as HIGHD_API_V1; only the version string and license modes separate
     * them.
     */
    public static final ApplicationModel HIGHD_API = new SimpleApplicationModel("High-D API", "Daltevex",
            "2019.5.1", "com.daltevex.high_d.High_D", "2013-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    //
    // Molap
    //

    public static final ApplicationModel MOLAP_V1 = new SimpleApplicationModel("MOLAP", "Daltevex",
            "1.0rc1", "com.daltevex.olap.Test", "2014-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);


    //
    // InfoScope
    //

    public static final String INFOSCOPE_VERSION = "3.6.1";

    /**
     * All three INFOSCOPE_* models take INFOSCOPE_VERSION, so one edit moves them together; they
     * differ only in display name and class-name string.
     */
    public static final ApplicationModel INFOSCOPE_V3 = new SimpleApplicationModel("InfoScope", "Daltevex",
            INFOSCOPE_VERSION, "com.daltevex.application.info.scope.v3.InfoScope",
            "2002-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Same version, year range and license modes as INFOSCOPE_V3.
     */
    public static final ApplicationModel INFOSCOPE_APPLET_V3 = new SimpleApplicationModel("InfoScope Applet", "Daltevex",
            INFOSCOPE_VERSION, "com.daltevex.application.info.scope.v3.InfoScopeApplet",
            "2002-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final ApplicationModel INFOSCOPE_PRO_V3 = new SimpleApplicationModel("InfoScope Professional", "Daltevex",
            INFOSCOPE_VERSION, "com.daltevex.application.info.scope.v3.InfoScopeProfessional",
            "2002-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);


    //
    // TreeMap
    //

    public static final String TREEMAP_V1_VERSION = "1.9.22";

    /**
     * TREEMAP_V1_VERSION feeds this entry and TREEMAP_V1, so the V1 API and application versions
     * can't drift apart.
     */
    public static final ApplicationModel TREEMAP_API_V1 = new SimpleApplicationModel("TreeMap API", "Daltevex",
            TREEMAP_V1_VERSION, "com.daltevex.treemap.MTreeMap",
            "2005-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final ApplicationModel TREEMAP_V1 = new SimpleApplicationModel("TreeMap", "Daltevex",
            TREEMAP_V1_VERSION, "com.daltevex.application.treemap.TreeMap", 
            "2005-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * The version literal is repeated in TREEMAP_API_V2; unlike V1, no shared constant ties the
     * two together.
     */
    public static final ApplicationModel TREEMAP_V2 = new SimpleApplicationModel("TreeMap", "Daltevex",
            "2.8.1", "com.daltevex.application.treemap.v2.TreeMap", 
            "2005-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Same class-name string as TREEMAP_API_V3, so only the version string tells the two apart.
     */
    public static final ApplicationModel TREEMAP_API_V2 = new SimpleApplicationModel("TreeMap API", "Daltevex",
            "2.8.1", "com.daltevex.treemap.TreeMap",
            "2005-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Its version literal is repeated in TREEMAP_API_V3 and TREEMAP_SERVER_V3.
     */
    public static final ApplicationModel TREEMAP_V3 = new SimpleApplicationModel("TreeMap", "Daltevex",
            "3.8.3", "com.daltevex.application.treemap.v3.TreeMap",
            "2005-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    public static final ApplicationModel TREEMAP_API_V3 = new SimpleApplicationModel("TreeMap API", "Daltevex",
            "3.8.3", "com.daltevex.treemap.TreeMap",
            "2005-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Keeps the ProductMajorVersionNumber/CurrentDate pairing of the other numbered versions,
     * unlike TREEMAP_SERVER further down.
     */
    public static final ApplicationModel TREEMAP_SERVER_V3 = new SimpleApplicationModel("TreeMap Server", "Daltevex",
            "3.8.3", "com.daltevex.application.treemap.server.vaadin.TreeMapUI",
            "2005-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);


    /**
     * Shared by TREEMAP, TREEMAP_API and TREEMAP_SERVER; the year-dated entries just below use
     * their own literals instead.
     */
    public static final String TREEMAP_VERSION = "2019.5.1";

    /**
     * Same class-name string as TREEMAP_V2019 and TREEMAP, so across these three only the version
     * string differs.
     */
    public static final ApplicationModel TREEMAP_V2018 = new SimpleApplicationModel("TreeMap", "Daltevex", "2018.1.1",
            "com.zalrora.app.swing.TreeMap", "2005-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    /**
     * Same class-name string as TREEMAP_API; the two differ only in version.
     */
    public static final ApplicationModel TREEMAP_API_V2018 = new SimpleApplicationModel("TreeMap API", "Daltevex", "2018.1.1",
            "com.zalrora.TreeMap", "2005-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);
    public static final ApplicationModel TREEMAP_V2019 = new SimpleApplicationModel("TreeMap", "Daltevex", "2019.2.1",
            "com.zalrora.app.swing.TreeMap", "2005-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Calendar-style version, so it takes the Product/ReleaseDate pairing like the other
     * year-dated TREEMAP_* entries.
     */
    public static final ApplicationModel TREEMAP = new SimpleApplicationModel("TreeMap", "Daltevex",
            TREEMAP_VERSION, "com.zalrora.app.swing.TreeMap", "2005-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    public static final ApplicationModel TREEMAP_API = new SimpleApplicationModel("TreeMap API", "Daltevex",
            TREEMAP_VERSION, "com.zalrora.TreeMap", "2005-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Same version and license modes as TREEMAP and TREEMAP_API, but a class-name string in a
     * different package.
     */
    public static final ApplicationModel TREEMAP_SERVER = new SimpleApplicationModel("TreeMap Server", "Daltevex",
            TREEMAP_VERSION, "com.zalrora.webapp.rest.TreeMapRestApplication",
            "2005-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    //
    // Masterplan
    //

    public static final ApplicationModel MASTERPLAN_V1 = new SimpleApplicationModel("Masterplan", "Daltevex",
            "1.4.3", "com.daltevex.application.masterplan.Masterplan",
            "2004-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Shares display name and year range with MASTERPLAN_V1; only the version and class-name
     * strings separate them.
     */
    public static final ApplicationModel MASTERPLAN_V2 = new SimpleApplicationModel("Masterplan", "Daltevex",
            "2.0.2", "com.daltevex.application.masterplan.v2.Masterplan",
            "2004-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // Study Browser
    //

    public static final ApplicationModel STUDYBROWSER_V1 = new SimpleApplicationModel("StudyBrowser", "Daltevex",
            "1.1.4", "com.daltevex.application.studybrowser.StudyBrowser",
            "2006-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // SurveyVisualizer
    //

    public static final ApplicationModel SURVEYVISUALIZER = new SimpleApplicationModel("SurveyVisualizer", "Daltevex",
            "2019.5.1", "com.surveyvisualizer.swing.SurveyVisualizer", "2002-2020",
            LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    /**
     * Its year range differs from that of SURVEYVISUALIZER, although the version literal matches.
     */
    public static final ApplicationModel SURVEYVISUALIZER_SERVER = new SimpleApplicationModel("SurveyVisualizer Server", "Daltevex",
            "2019.5.1", "com.surveyvisualizer.webapp.rest.SurveyVisualizerRestApplication",
            "2005-2020", LicenseModel.Validity.Product, LicenseModel.Expiration.ReleaseDate);

    //
    // Warehouse Viewer
    //

    public static final String WAREHOUSEVIEWER_VERSION = "1.1.1";

    /**
     * Uses the same string for the display name and the second name argument, unlike the next
     * entry; both take WAREHOUSEVIEWER_VERSION.
     */
    public static final ApplicationModel SWISSRE_V1 = new SimpleApplicationModel("Acme Insurance", "Acme Insurance",
            WAREHOUSEVIEWER_VERSION, "com.daltevex.application.swissre.SwissRe", "2013-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Same second name, version, year range and license modes as the entry above; it differs in
     * display name and class-name string.
     */
    public static final ApplicationModel WAREHOUSEVIEWER_V1 = new SimpleApplicationModel("Warehouse Viewer", "Acme Insurance",
            WAREHOUSEVIEWER_VERSION, "com.daltevex.application.swissre.WarehouseViewer", "2013-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * A separate constant for the second major version, so changing it leaves the V1 entries
     * untouched.
     */
    public static final String WAREHOUSEVIEWER_VERSION_V2 = "2.0.1";

    public static final ApplicationModel WAREHOUSEVIEWER_V2 = new SimpleApplicationModel("Warehouse Viewer", "Acme Insurance",
            WAREHOUSEVIEWER_VERSION_V2, "com.daltevex.application.swissre.v2.WarehouseViewerV2", "2013-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // Auto-Umweltliste
    //

    public static final String VCS_IAUL_VERSION = "1.6.2";

    /**
     * The version comes from VCS_IAUL_VERSION above, and the class-name string names a client
     * entry-point class.
     */
    public static final ApplicationModel VCS_IAUL_V1 = new SimpleApplicationModel("interaktive Auto-Umweltliste", "Example Club",
            VCS_IAUL_VERSION, "com.daltevex.application.iaul.gwt.client.iAULEntryPoint", "2016-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // Reports
    //

    public static final String FITZ_REPORT_VERSION = "2.1.0";

    /**
     * The version comes from FITZ_REPORT_VERSION; the second name argument matches that of the two
     * entries below.
     */
    public static final ApplicationModel FITZ_REPORT_V1 = new SimpleApplicationModel("Contoso Report", "Contoso Advisors",
            FITZ_REPORT_VERSION, "com.daltevex.www.fitzpartners.vaadin.report.Report", "2016-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // Performance Fee
    //

    public static final String FITZ_PERFFEE_VERSION = "1.4.1";

    public static final ApplicationModel FITZ_PERFFEE_V1 = new SimpleApplicationModel("Contoso Performance Fee", "Contoso Advisors",
            FITZ_PERFFEE_VERSION, "com.daltevex.application.perffee.gwt.client.PerfFeeEntryPoint", "2016-2020",
            LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    /**
     * Holds the same literal as FITZ_PERFFEE_VERSION but is a separate constant, so either
     * product's version can change without touching the other.
     */
    public static final String FITZ_CHARGES_VERSION = "1.4.1";

    /**
     * Its year range differs from that of FITZ_PERFFEE_V1; the version comes from the constant
     * just above.
     */
    public static final ApplicationModel FITZ_CHARGES_V1 = new SimpleApplicationModel("Contoso Fund Charges", "Contoso Advisors",
            FITZ_CHARGES_VERSION, "com.daltevex.application.charges.gwt.client.ChargesEntryPoint", "2017-2020",
            LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // Multichannel
    //

    public static final String MULTICHANNEL_VERSION = "0.1.0";

    /**
     * The version comes from MULTICHANNEL_VERSION above.
     */
    public static final ApplicationModel MULTICHANNEL_V1 = new SimpleApplicationModel("MultiChannel Tool", "Globex",
            MULTICHANNEL_VERSION, "com.daltevex.application.multichannel.client.MultiChannelEntryPoint", "2017-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);

    //
    // Retail Quilt Distiller
    //

    public static final String RETAIL_QUILT_DISTILLER_VERSION = "2.0.0";

    /**
     * The version comes from RETAIL_QUILT_DISTILLER_VERSION; like every non-calendar version here,
     * it pairs ProductMajorVersionNumber with CurrentDate.
     */
    public static final ApplicationModel RETAIL_QUILT_DISTILLER = new SimpleApplicationModel("Retail Quilt Distiller", "Initech Learning",
            RETAIL_QUILT_DISTILLER_VERSION, "com.daltevex.www.bayfieldtraining.vaadin.BayfieldTrainingUI",
            "2017-2020", LicenseModel.Validity.ProductMajorVersionNumber, LicenseModel.Expiration.CurrentDate);
}
