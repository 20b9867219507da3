package engine.app.retrofit.client

import engine.app.socket.EngineApiController
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

        /**
         * Built once, on the first read of retrofit, and then reused; the base URL is read only at
         * that moment.
         */
        private val retrofitLazy = lazy {
            createRetrofit()
        }

        private fun createRetrofit(): Retrofit {
            return Retrofit.Builder()
                .baseUrl(EngineApiController.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        }

        /**
         * Every caller shares this single instance.
         */
        val retrofit: Retrofit
            get() = retrofitLazy.value

}
