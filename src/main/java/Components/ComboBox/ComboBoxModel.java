/*
 * Swing combo model whose items pair a shown text with a hidden value: addItem wraps both in an
 * Item, the combo paints the item's toString, and getSelectedValue hands back the value of the
 * current selection.
 */
package Components.ComboBox;

import javax.swing.DefaultComboBoxModel;

/** Modelo de combo cuyos items muestran un texto y llevan un valor. */
public class ComboBoxModel extends DefaultComboBoxModel<ComboBoxModel.Item> {

    public static class Item {

        private final String texto;
        private final Object valor;

        public Item(String texto, Object valor) {
            this.texto = texto;
            this.valor = valor;
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    public void addItem(String texto, Object valor) {
        addElement(new Item(texto, valor));
    }

    public Object getSelectedValue() {
        Item item = (Item) getSelectedItem();
        // Gives null when nothing is selected, as in an empty model.
        return item == null ? null : item.valor;
    }
}
