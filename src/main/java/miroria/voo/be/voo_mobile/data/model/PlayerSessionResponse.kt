/*
 * Pairs a nullable player session with a nullable error code, both reassignable after
 * construction.
 */
package miroria.voo.be.voo_mobile.data.model

import be.talrovex.player.model.PlayerSession

import miroria.voo.be.voo_mobile.network.error.ErrorCode

class PlayerSessionResponse(var playerSession: PlayerSession?, var errorType: ErrorCode?)
