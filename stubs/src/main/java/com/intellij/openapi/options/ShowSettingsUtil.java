// Stand-in for the IntelliJ platform: opens a settings page registered in plugin.xml (applicationConfigurable or
// projectConfigurable). With a display it is a dialog with OK, Cancel and Apply; headless it prints the page's fields
// ("[settings] ..."), then applies them when the system property standin.answer is "ok" (the launcher's --answer ok).
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import standin.ComponentText;
import standin.PluginXml;

public abstract class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil() {
  };

  public static ShowSettingsUtil getInstance() {
    return INSTANCE;
  }

  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> type) {
    // The page opens on its own here, not selected inside the platform's full Settings dialog.
    if (!showSettingsDialog(project, type.getName())) {
      System.out.println("[settings] no settings page " + type.getName());
    }
  }

  /** Opens the page registered under this id or class name; false when there is none. */
  public boolean showSettingsDialog(Project project, String idOrClass) {
    for (String tag : new String[] {"applicationConfigurable", "projectConfigurable"}) {
      for (Map<String, String> page : PluginXml.get().extensions(tag)) {
        if (idOrClass.equals(page.get("id")) || idOrClass.equals(page.get("instance"))) {
          final Configurable configurable = create(page.get("instance"), project);
          final String title = page.getOrDefault("displayName", configurable.getDisplayName());
          if (GraphicsEnvironment.isHeadless()) {
            printAndAnswer(configurable, title + " (" + page.get("id") + ")");
          } else {
            new SettingsDialog(project, configurable, title).show();
          }
          return true;
        }
      }
    }
    return false;
  }

  private static Configurable create(String className, Project project) {
    try {
      final Class<?> type = Class.forName(className);
      try {
        return (Configurable) type.getConstructor(Project.class).newInstance(project);
      } catch (NoSuchMethodException e) {
        return (Configurable) type.getConstructor().newInstance();
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create settings page " + className, e);
    }
  }

  private static void printAndAnswer(Configurable configurable, String title) {
    final JComponent component = configurable.createComponent();
    configurable.reset();
    System.out.println("[settings] " + title);
    fields(component, "").forEach(line -> System.out.println("[settings]   " + line));
    try {
      if ("ok".equalsIgnoreCase(System.getProperty("standin.answer"))) {
        System.out.println("[settings] answered OK");
        if (configurable.isModified()) {
          configurable.apply();
        }
      } else {
        System.out.println("[settings] answered Cancel");
      }
    } catch (ConfigurationException e) {
      System.out.println("[settings] not applied: " + e.getMessage());
    } finally {
      configurable.disposeUIResources();
    }
  }

  /** The lines a user reads on the page: tabs, labels, check boxes, text fields and combo boxes, row by row. */
  public static List<String> fields(Component component, String tab) {
    final List<String> lines = new ArrayList<>();
    if (!component.isVisible() && !(component.getParent() instanceof JTabbedPane)) {
      return lines;
    } else if (component instanceof JTabbedPane) {
      final JTabbedPane tabs = (JTabbedPane) component;
      for (int i = 0; i < tabs.getTabCount(); i++) {
        final String title = tab + tabs.getTitleAt(i);
        lines.add("== " + title + " ==");
        lines.addAll(fields(tabs.getComponentAt(i), title + " > "));
      }
    } else if (component instanceof AbstractButton && !(component instanceof JButton)) {
      lines.add((((AbstractButton) component).isSelected() ? "[x] " : "[ ] ") + ((AbstractButton) component).getText());
    } else if (component instanceof JTextField) {
      lines.add("[" + ((JTextField) component).getText() + "]" + (component.isEnabled() ? "" : " (disabled)"));
    } else if (component instanceof JComboBox) {
      lines.add("<" + shown((JComboBox<?>) component) + ">");
    } else if (component instanceof JLabel) {
      final String text = ((JLabel) component).getText();
      if (text != null && !text.isBlank()) {
        lines.add(ComponentText.plain(text));
      }
    } else if (component instanceof Container && !(component instanceof javax.swing.text.JTextComponent)) {
      final LayoutManager layout = ((Container) component).getLayout();
      final GridLayoutManager grid = layout instanceof GridLayoutManager ? (GridLayoutManager) layout : null;
      final List<Component> children = new ArrayList<>(Arrays.asList(((Container) component).getComponents()));
      if (grid != null) {
        children.sort(Comparator.comparingInt((Component c) -> cell(grid, c).getRow())
            .thenComparingInt(c -> cell(grid, c).getColumn()));
      }
      int row = -1;
      for (Component child : children) {
        final List<String> childLines = fields(child, tab);
        final int childRow = grid != null ? cell(grid, child).getRow() : -1;
        if (childRow >= 0 && childRow == row && childLines.size() == 1 && !lines.isEmpty()) {
          lines.set(lines.size() - 1, lines.get(lines.size() - 1) + " " + childLines.get(0));
        } else {
          lines.addAll(childLines);
        }
        row = childLines.size() == 1 ? childRow : -1;
      }
    }
    return lines;
  }

  private static GridConstraints cell(GridLayoutManager grid, Component component) {
    return grid.getConstraintsForComponent(component);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static String shown(JComboBox<?> comboBox) {
    final Object item = comboBox.getSelectedItem();
    final Component rendered = ((JComboBox) comboBox).getRenderer()
        .getListCellRendererComponent(new JList<>(), item, -1, false, false);
    return rendered instanceof JLabel ? ((JLabel) rendered).getText() : String.valueOf(item);
  }

  private static final class SettingsDialog extends DialogWrapper {
    private final Configurable configurable;
    private final JComponent component;

    SettingsDialog(Project project, Configurable configurable, String title) {
      super(project);
      this.configurable = configurable;
      this.component = configurable.createComponent();
      configurable.reset();
      setTitle(title);
      final Dimension size = component.getPreferredSize();
      setSize(Math.min(size.width + 40, 1000), Math.min(size.height + 80, 720));
      init();
    }

    @Override
    protected JComponent createCenterPanel() {
      return component;
    }

    @Override
    protected Action[] createActions() {
      // This Apply button is enabled whether or not the page is modified, while the platform's
      // Settings dialog enables Apply only once a page is modified.
      final Action apply = new DialogWrapperAction("Apply") {
        @Override
        protected void doAction(ActionEvent e) {
          apply();
        }
      };
      return new Action[] {getOKAction(), getCancelAction(), apply};
    }

    private boolean apply() {
      try {
        if (configurable.isModified()) {
          configurable.apply();
        }
        return true;
      } catch (ConfigurationException e) {
        JOptionPane.showMessageDialog(getRootPane(), e.getMessage(), "Cannot Save Settings", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    @Override
    protected void doOKAction() {
      if (apply()) {
        super.doOKAction();
      }
    }

    @Override
    protected void dispose() {
      configurable.disposeUIResources();
      super.dispose();
    }
  }
}
