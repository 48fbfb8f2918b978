/*
 * Single-method callback delivering one CheckTaskOfflineResponse.ListBean to its implementer.
 */
package cc.alvavia.app.saas.main.model.service;

import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;

public interface OnOfflineItemClick {

    void OnOfflineItemClickListener(CheckTaskOfflineResponse.ListBean bean);
}
