/*
 * Drives Swing components as a user would: buttons are found by their text anywhere in the
 * component tree and clicked, check boxes are toggled, and then items, events and labels are
 * checked. The inventory test runs create, edit and delete as one sequence, so each step depends
 * on the items and selection the previous step left.
 */
package tv.dorretor.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tv.dorretor.swing.app.AppConfig;
import tv.dorretor.swing.app.FileNameExtensionFilter;
import tv.dorretor.swing.event.InventoryChangeEvent;

class SwingTest {

    /**
     * Walks every descendant depth first, but not the container itself. Matches inside a nested
     * container come right after the child that holds them.
     */
    static <C extends Component> List<C> find(Container container, Class<C> type) {
        List<C> found = new ArrayList<C>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    static void click(Container container, String text) {
        // Clicks the first button whose text matches exactly. orElseThrow fails the test if no
        // such button exists.
        find(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText()))
            .findFirst().orElseThrow().doClick();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void inventoryCreatesEditsAndDeletesInOrder() {
        SetEditor<String> editor = new SetEditor<String>(List.of("a", "b", "c"));
        // TreeSet.class is cast raw so that it fits Class<Set<String>>.
        Inventory<Set<String>> inventory = new Inventory<Set<String>>((Class) TreeSet.class, editor);
        inventory.setOrdered(true);
        // Items compare by their text, so [a] sorts before [b] whatever order they were created
        // in.
        inventory.setComparator((x, y) -> x.toString().compareTo(y.toString()));
        List<String> events = new ArrayList<String>();
        inventory.addInventoryChangeListener(event -> events.add(event.getChange() + " " + event.getObject()));
        List<JCheckBox> boxes = find(editor, JCheckBox.class);
        // The check boxes are disabled before any create or edit.
        assertFalse(boxes.get(0).isEnabled());

        click(inventory, Inventory.CREATE);
        boxes.get(1).setSelected(true);
        click(inventory, ButtonPanel.OK);
        click(inventory, Inventory.CREATE);
        boxes.get(0).setSelected(true);
        click(inventory, ButtonPanel.OK);
        // [b] was created before [a]. The item list is sorted, but the events keep creation order.
        assertEquals("[[a], [b]]", inventory.getItems().toString());

        Set<String> selected = inventory.getSelection();
        assertEquals("[a]", selected.toString());
        // Editing the selected [a] into [c] changes that same set object, which then moves to the
        // end and is reported as ADD_ITEM [c].
        click(inventory, Inventory.EDIT);
        boxes.get(0).setSelected(false);
        boxes.get(2).setSelected(true);
        click(inventory, ButtonPanel.OK);
        assertEquals("[[b], [c]]", inventory.getItems().toString());
        assertSame(selected, inventory.getItems().get(1));

        // Delete removes [c], which is still selected.
        click(inventory, Inventory.DELETE);
        assertEquals("[[b]]", inventory.getItems().toString());
        assertEquals(List.of("ADD_ITEM [b]", "ADD_ITEM [a]", "ADD_ITEM [c]", "REMOVE_ITEM [c]"), events);
    }

    @Test
    void smallWidgets(@TempDir File dir) throws Exception {
        // Extensions are given with their dots. A directory passes, a.txt passes, and the .doc and
        // .TXT names do not.
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Text", ".txt", ".csv");
        File text = new File(dir, "a.txt");
        text.createNewFile();
        assertTrue(filter.accept(text));
        assertTrue(filter.accept(dir));
        assertFalse(filter.accept(new File(dir, "a.doc")));
        assertFalse(filter.accept(new File(dir, "a.TXT")));

        File props = new File(dir, "app.properties");
        AppConfig config = new AppConfig(props.getPath());
        config.setProperty("lastDir", "/data");
        config.store();
        // A second AppConfig on the same path reads the stored value back from the file.
        assertEquals("/data", new AppConfig(props.getPath()).getProperty("lastDir"));

        Form form = new Form();
        form.add("Name", new JTextField());
        // Form puts a colon after the label text.
        assertEquals("Name:", find(form, JLabel.class).get(0).getText());

        ConciseCellRenderer<String> renderer = new ConciseCellRenderer<String>() {
            protected String getText(String value) {
                return value.toUpperCase();
            }
        };
        // The renderer shows whatever getText returns for the value.
        Component cell = renderer.getListCellRendererComponent(new JList<String>(), "x", 0, false, false);
        assertEquals("X", ((JLabel) cell).getText());

        // Text that is no whole number leaves the slider as it was.
        PercentSlider percent = new PercentSlider(40);
        find(percent, JFormattedTextField.class).get(0).setText("4.5");
        percent.setToolTipText("Share");
        assertEquals(40, percent.getValue());
    }
}
