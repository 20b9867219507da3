package engine.app.pocketgame.retrofit.api

/** The pocket-game campaign API; no request of it is made in the tree. */
interface ApiService
