package core.desdobramento;

import core.desdobramento.model.Desdobramento;
import core.desdobramento.model.TipoJogo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Classe responsável por desdobrar o array de posições enviado.
 */
public class DesdobradorColunas implements Serializable {
    private static final long serialVersionUID = -704446533076328250L;

    private static final String TAG = "====";

    private Desdobramento desdobramento;
    /**
     * Same encoding as Desdobrador: 0 is free, 1000 is fixa and 1 is geral. The sum is compared
     * with fixas * 1000 + geral.
     */
    private int[] posicoes;

    private List<Desdobramento> desdobramentos;

    public DesdobradorColunas(TipoJogo tipoJogo, List<Desdobramento> desdobramentos) {
        // pickPosition reads whole blocks of 10, so this length must be a multiple of 10.
        posicoes = new int[TipoJogo.tamanhoCartela(tipoJogo)];

        this.desdobramentos = desdobramentos;
    }

    /**
     * Marca ou desmarca a posição. Uma nova marca só é feita se o bloco de 10 posições
     * da posição ainda tiver menos marcas que o permitido por coluna.
     */
    public void pickPosition(int posicao) {
        int value = 1000;

        if (somaPosicoes() >= desdobramento.getFixas() * 1000)
            value = 1;

        if (posicoes[posicao] == 0) {
            if (!checkIfIsCompleted()) {
                int livres = 0;
                // Per-block limit: geral divided by the numbers in one game, e.g. 20 / 5 = 4 marks
                // per block. Integer division drops the remainder. Fixa and geral marks both
                // count.
                int limitePorColuna = getDesdobramento().getGeral() / TipoJogo.quantidadeNumerosNumJogo(getDesdobramento().getTipoJogo());

                // Start of the block: posicao 37 gives 30, so the block is 30 to 39.
                int coluna = posicao / 10 * 10;

                // Conta as posições livres do bloco
                for (int i = coluna; i < coluna + 10; i++) {
                    // 10 - livres is the number already marked.
                    if (posicoes[i] == 0)
                        livres++;
                }

                // A refused pick changes nothing, and callers keep looping until the card is
                // complete.
                if (10 - livres < limitePorColuna)
                    posicoes[posicao] = value;
            }
        }
        else
            posicoes[posicao] = 0;
    }

    /**
     * Gera os jogos através do padrão de desdobramento e da matriz passada
     * @return retorna uma lista com os jogos gerados, ou null se as posições não estiverem completas
     */
    public ArrayList<String> gerar() {
        if (checkIfIsCompleted()) {
            String str = desdobramento.getMatrizString();

            int fixas = desdobramento.getFixas();
            int size = desdobramento.getFixas() + desdobramento.getGeral();

            int[] turnos = new int[size];
            int j = 0;

            for (int i = 0; i < posicoes.length; i++) {
                if (posicoes[i] == 1000) {
                    turnos[j++] = i + 1;
                }
                else if (posicoes[i] == 1) {
                    turnos[fixas++] = i + 1;
                }
            }

            // Converte cada número no seu dígito dentro do bloco (0 a 9)
            for (int i = 0; i < turnos.length; i++)
                turnos[i] = (turnos[i] - 1) % 10;


            // turnos now holds digits 0 to 9, e.g. number 38 becomes 7, so each is written as 00
            // to 09. x100 still goes first so the x10 pass cannot take its prefix.
            if (size == 100)
                str = str.replace("x100", "0" + turnos[99]);

            for (int i = 1; i <= size; i++) {
                String strReplace = "" + i;

                if (i < 10) strReplace = "0" + strReplace;

                if (turnos[i - 1] < 10)
                    str = str.replace("x" + strReplace, "0" + turnos[i - 1]);
                else
                    str = str.replace("x" + strReplace, "" + turnos[i - 1]);
            }

            String[] jogos = str.split("#");
            ArrayList<String> jogosGerados = new ArrayList<>();

            for (String jogo : jogos) {
                // There is no sort here, so each game keeps the template's order.
                String[] turnoString = jogo.split("-");

                // Transforma o array em uma String. Ex.: [3, 4, 1, 2] -> 3, 4, 1, 2
                // Retira "[", "]" da String gerada
                jogosGerados.add(Arrays.toString(turnoString).replaceAll("\\[|\\]", ""));
            }

            return jogosGerados;
        }

        return null;
    }

    /**
     * Coloca números aleatórios nas posições.
     * Verifica se o array de posições já está cheio novamente, se estiver novo array
     * é criado
     */
    public void palpite() {

        // A finished card is cleared. A partial card keeps its marks.
        if (posicoes == null || checkIfIsCompleted())
            posicoes = new int[posicoes.length];

        Random rand = new Random();

        // Ends only if the block limit allows fixas + geral marks in all, e.g. 10 blocks of 4
        // allow 40.
        while (!checkIfIsCompleted()) {
            int randIndex = rand.nextInt(posicoes.length);

            if (posicoes[randIndex] == 0)
                pickPosition(randIndex);
        }
    }

    /**
     * Palpite que, a cada rodada, tenta marcar um número de randomNums, um de customNums
     * e uma posição aleatória. Depois completa as posições restantes de forma aleatória.
     * O número 0 é tratado como 100 (e alterado no próprio array).
     *
     * @param randomNums Números (1 a 100) a serem marcados
     * @param customNums Números (1 a 100) a serem marcados
     */

    public void palpite(int[] randomNums, int[] customNums) {
        Random rand = new Random();

        if (posicoes == null || checkIfIsCompleted())
            posicoes = new int[posicoes.length];

        // Round n makes three tries: randomNums[n], customNums[n], then a random position.
        // customNums needs at least randomNums.length entries. The loop stops early once the card
        // is complete.
        for (int i = 0; i < randomNums.length * 3; i++) {
            if (checkIfIsCompleted())
                break;

            if (i % 3 == 0) {
                int n = i / 3;

                // 0 is rewritten to 100 in the caller's array. Value v marks index v - 1, so 100
                // needs at least 100 positions.
                if (randomNums[n] == 0) randomNums[n] = 100;

                // A try may be refused by the block limit. The loop below fills whatever is left.
                if (posicoes[randomNums[n] - 1] == 0)
                    pickPosition(randomNums[n] - 1);
            }
            else if (i % 3 == 1) {
                int n = (i - 1) / 3;

                if (customNums[n] == 0) customNums[n] = 100;

                if (posicoes[customNums[n] - 1] == 0)
                    pickPosition(customNums[n] - 1);
            }
            else {
                int randIndex = rand.nextInt(posicoes.length);

                if (posicoes[randIndex] == 0)
                    pickPosition(randIndex);
            }
        }

        while (!checkIfIsCompleted()) {
            int randIndex = rand.nextInt(posicoes.length);

            if (posicoes[randIndex] == 0)
                pickPosition(randIndex);
        }
    }

    /*
     * =====================================================================
     *  MÉTODOS AUXILIARES
     * =====================================================================
     */

    /**
     * Verifica se o total de posições corresponde ao valor condizente com o valor
     * do formato do jogo em questão.
     */
    public Boolean checkIfIsCompleted() {
        return (desdobramento.getFixas() * 1000 + desdobramento.getGeral() == somaPosicoes());
    }

    private int somaPosicoes() {
        int total = 0;

        for (int posicao : posicoes)
            total += posicao;

        return total;
    }

    /*
     * =====================================================================
     *  GETTER && SETTER
     * =====================================================================
     */
    public Desdobramento getDesdobramento() {
        return desdobramento;
    }

    public void setDesdobramento(Desdobramento desdobramento) {
        this.desdobramento = desdobramento;
        // Marks are cleared because their sum was built for the previous fixas/geral split.
        posicoes = new int[posicoes.length];
    }

    public int[] getPosicoes() {
        return posicoes;
    }

    public List<Desdobramento> getDesdobramentos() {
        return desdobramentos;
    }

    public List<String> titulosDosDesdobramentos() {
        List<String> titulos = new ArrayList<>();

        for (Desdobramento desdobramento : desdobramentos)
            titulos.add(desdobramento.getTitulo());

        return titulos;
    }

    public int quantidadeEscolhida() {
        int total = 0;

        for (int posicao : posicoes)
            if (posicao != 0)
                total++;

        return total;
    }

    @Override
    public String toString() {
        return "Desdobrador{" +
                ", desdobramento=" + desdobramento +
                ", posicoes=" + Arrays.toString(posicoes) +
                '}';
    }
}
