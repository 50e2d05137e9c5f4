/*
 * Loads the plugin's icons through IntelliJ's IconLoader from classpath resource paths when the
 * interface is first initialized, and exposes them as shared constants.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Manages available icons.
 */
public interface CoverPluginIcons {
    public static final Icon DIFFBLUE_ICON =
        IconLoader.getIcon("/icons/diffblue.png");

    public static final Icon DIFFBLUE_EXPERIMENTAL_ICON =
        IconLoader.getIcon("/icons/diffblueLogoExperimental.svg");

    public static final Icon DOCS_ICON =
        IconLoader.getIcon("/icons/file-document-outline-24px.png");

    public static final Icon ISSUE_ICON =
        IconLoader.getIcon("/icons/alert-circle-24px.png");

    public static final Icon HELP_ICON =
        IconLoader.getIcon("/icons/help_outline-24px.png");

    /**
     * Aliases the help icon, so both constants refer to the same Icon object and the same image.
     */
    public static final Icon OPEN_SUPPORT_CASE = HELP_ICON;
}
