package app.callback;

/**
 * Marks the object a list adapter asks for its next page; AllItemsFragment.PageLoader is the one
 * the lists use.
 */
public interface LoadMoreListener {

}
