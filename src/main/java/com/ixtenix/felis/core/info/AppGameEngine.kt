package com.ixtenix.felis.core.info

/**
 * The game engine named by the resource felis_app_game_engine.
 */
enum class AppGameEngine {
    UNITY, STARLITE
}
