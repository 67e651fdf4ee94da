package lib.base.ui.widget.list.adapter;

/**
 * Names the holder class of a row. The one-class form serves lists of one kind; lists of several
 * kinds override getHolderClass.
 */
public class ViewHolderProvider {
    private Class<? extends ListViewHolder> holderClass;

    protected ViewHolderProvider() {
    }

    public ViewHolderProvider(Class<? extends ListViewHolder> holderClass) {
        this.holderClass = holderClass;
    }

    public Class<? extends ListViewHolder> getHolderClass(Object item) {
        return holderClass;
    }
}
