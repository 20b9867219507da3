/*
 * Holds one pager card: the credit type name and its coin amount.
 */
package engine.app.creditsystem

data class DailyCreditDataClass(val credit_type:String,val credit_value:Int)
