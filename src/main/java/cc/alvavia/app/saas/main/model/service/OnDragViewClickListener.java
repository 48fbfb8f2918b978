/*
 * Single-method callback passing a name and URL string to its implementer.
 */
package cc.alvavia.app.saas.main.model.service;

public interface OnDragViewClickListener {

    void onDragViewListener(String name, String url);
}
