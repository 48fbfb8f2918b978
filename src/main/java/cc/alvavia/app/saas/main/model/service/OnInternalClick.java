/*
 * Single-method callback that passes one URL string to its implementer.
 */
package cc.alvavia.app.saas.main.model.service;

public interface OnInternalClick {

    void onInternalClickListener(String url);
}
