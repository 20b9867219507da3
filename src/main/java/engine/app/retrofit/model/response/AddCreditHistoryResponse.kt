package engine.app.retrofit.model.response

/** Reply to an added credit entry: the account after the entry. */
data class AddCreditHistoryResponse(var status: String, var message: String, var data: DataX)
