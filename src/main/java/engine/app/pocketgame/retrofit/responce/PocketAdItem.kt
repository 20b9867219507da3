/*
 * Holds one ad's placement, click link, source and view type.
 */
package engine.app.pocketgame.retrofit.responce

public data class PocketAdItem(
    var ads_placement: String,
    var click_link: String,
    var src: String,
    var view_type: String
)
