/*
 * Groups six PocketAdItem placements, which Gson fills from JSON fields with the same names.
 */
package engine.app.pocketgame.retrofit.responce

public data class CampaignData(
    var show_in_top_header: PocketAdItem,
    var show_in_menu_item: PocketAdItem,
    var show_in_grid: PocketAdItem,
    var show_in_bottom_fab: PocketAdItem,
    var show_in_exit_page: PocketAdItem,
    var show_in_list: PocketAdItem
)
