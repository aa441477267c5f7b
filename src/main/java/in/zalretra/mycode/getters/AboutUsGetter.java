/*
 * Plain data holder for one app entry on an about-us screen: logo link, name, description, app
 * link, and a flag for whether to list it. It has no logic; values go in through either
 * constructor or the setters and come back unchanged through the getters.
 */
package in.zalretra.mycode.getters;

public class AboutUsGetter {
    String LogoUrl;
    String AppName;
    String Description;
    String AppURL;
    /**
     * Boxed Boolean, so it stays null until set, and unboxing that null into a primitive would
     * throw.
     */
    Boolean ShowInAboutUsPage;

    public AboutUsGetter(){}

    public AboutUsGetter(String logoUrl, String appName, String description, String appURL, Boolean showInAboutUsPage) {
        LogoUrl = logoUrl;
        AppName = appName;
        Description = description;
        AppURL = appURL;
        ShowInAboutUsPage = showInAboutUsPage;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAppURL() {
        return AppURL;
    }

    public void setAppURL(String appURL) {
        AppURL = appURL;
    }

    public Boolean getShowInAboutUsPage() {
        return ShowInAboutUsPage;
    }

    public void setShowInAboutUsPage(Boolean showInAboutUsPage) {
        ShowInAboutUsPage = showInAboutUsPage;
    }
}
