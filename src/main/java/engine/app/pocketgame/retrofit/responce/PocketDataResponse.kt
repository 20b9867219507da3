/*
 * The top-level parsed result, holding status, message and campaign placements.
 */
package engine.app.pocketgame.retrofit.responce

public data class PocketDataResponse(
    var status: String,
    var message: String,
    var campaigndata: CampaignData
)
