// Replacement for the recyclerview library's DefaultItemAnimator; the replacement RecyclerView
// does not animate.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
