package br.com.telreto.lotterywheeling

/**
 * A saved game, handed under "jogo", shown on the result screen.
 */
class DetalhesDesdobramentoSalvoActivity : ResultadoActivity()
