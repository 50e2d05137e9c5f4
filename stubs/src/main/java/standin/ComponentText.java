// Stand-in for the IntelliJ platform: what a user reads on a component and its visible children, a line each, as a
// headless view prints it: a tree's rows (icon and text, indented by depth), the text of text components, labels
// (their icon when they have no text), buttons as [text] (their tooltip or icon when they have none; " (disabled)");
// the components of a grid-bag row on one line.
// Icons are named by their description (the stand-in's icons have one).
package standin;

import com.intellij.openapi.actionSystem.ActionToolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTree;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

public final class ComponentText {
  private ComponentText() {
  }

  public static List<String> lines(Component component) {
    final List<String> lines = new ArrayList<>();
    if (!component.isVisible() || component instanceof JScrollBar) {
      return lines;
    }
    if (component instanceof JComponent
        && ((JComponent) component).getClientProperty(ActionToolbar.class) instanceof ActionToolbar) {
      ((ActionToolbar) ((JComponent) component).getClientProperty(ActionToolbar.class)).updateActionsImmediately();
    }
    if (component instanceof JTree) {
      final JTree tree = (JTree) component;
      for (int row = 0; row < tree.getRowCount(); row++) {
        final TreePath path = tree.getPathForRow(row);
        final Component cell = tree.getCellRenderer().getTreeCellRendererComponent(tree, path.getLastPathComponent(),
            false, tree.isExpanded(row), tree.getModel().isLeaf(path.getLastPathComponent()), row, false);
        lines.add("  ".repeat(path.getPathCount() - (tree.isRootVisible() ? 1 : 2)) + text(cell));
      }
    } else if (component instanceof JTextComponent) {
      final JTextComponent text = (JTextComponent) component;
      try {
        Arrays.stream(text.getDocument().getText(0, text.getDocument().getLength()).split("\n"))
            .map(String::trim).filter(line -> !line.isEmpty()).forEach(lines::add);
      } catch (BadLocationException e) {
        throw new IllegalStateException(e);
      }
    } else if (component instanceof JLabel || component instanceof AbstractButton) {
      final String text = text(component);
      if (!text.isEmpty()) {
        lines.add(text);
      }
    } else if (component instanceof Container) {
      final Container container = (Container) component;
      if (container.getLayout() instanceof GridBagLayout) {
        final Map<Integer, List<Component>> rows = new TreeMap<>();
        for (Component child : container.getComponents()) {
          final GridBagConstraints at = ((GridBagLayout) container.getLayout()).getConstraints(child);
          rows.computeIfAbsent(at.gridy, unused -> new ArrayList<>()).add(child);
        }
        for (List<Component> row : rows.values()) {
          row.sort(Comparator.comparingInt(child -> ((GridBagLayout) container.getLayout()).getConstraints(child).gridx));
          final List<List<String>> cells = new ArrayList<>();
          row.forEach(child -> cells.add(lines(child)));
          final List<String> rowLines = new ArrayList<>();
          cells.forEach(rowLines::addAll);
          final boolean oneLine = cells.stream().allMatch(cell -> cell.size() <= 1);
          lines.addAll(oneLine && !rowLines.isEmpty() ? List.of(String.join("  ", rowLines)) : rowLines);
        }
      } else {
        Arrays.stream(container.getComponents()).forEach(child -> lines.addAll(lines(child)));
      }
    }
    return lines;
  }

  /** An HTML text as a user reads it: tags dropped, white space folded. */
  public static String plain(String html) {
    return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
  }

  private static String text(Component component) {
    final String text = component instanceof JLabel ? ((JLabel) component).getText()
        : ((AbstractButton) component).getText() == null || ((AbstractButton) component).getText().isEmpty()
        ? ((AbstractButton) component).getToolTipText() : ((AbstractButton) component).getText();
    final Icon icon = component instanceof JLabel ? ((JLabel) component).getIcon()
        : ((AbstractButton) component).getIcon();
    final String plain = text == null ? "" : text.replaceAll("<[^>]*>", "").trim();
    final String shown = (icon == null || !plain.isEmpty() && component instanceof AbstractButton ? ""
        : icon.toString().substring(icon.toString().lastIndexOf('/') + 1) + (plain.isEmpty() ? "" : " ")) + plain;
    return component instanceof AbstractButton && !shown.isEmpty()
        ? "[" + shown + "]" + (component.isEnabled() ? "" : " (disabled)") : shown;
  }
}
