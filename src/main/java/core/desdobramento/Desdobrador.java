package core.desdobramento;

import core.desdobramento.model.Desdobramento;
import core.desdobramento.model.TipoJogo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Tracks the numbers picked on a card and fills a Desdobramento template with them.
 * setDesdobramento must run before picking, checking or generating, since those read its fixas and
 * geral counts.
 */
public class Desdobrador implements Serializable {
    private static final long serialVersionUID = -704446533076328250L;

    private Desdobramento desdobramento;
    /**
     * Each entry is 0 (free), 1000 (fixa) or 1 (geral), so one sum counts both kinds: 3 fixas and
     * 7 geral give 3007. This holds only while geral stays below 1000.
     */
    private int[] posicoes;

    private List<Desdobramento> desdobramentos;

    public Desdobrador(TipoJogo tipoJogo, List<Desdobramento> desdobramentos, int tamanhoDasPosicoes) {
        posicoes = new int[tamanhoDasPosicoes];

        this.desdobramentos = desdobramentos;
    }

    /**
     * Efetua a escolha da posição. Fixas são as posições com valor 1000 e geral são
     * as posições com valor 1. Uma posição já marcada é desmarcada.
     * Ex.: [0,0,1000,1000,1000,0,0,.....]
     *
     * @param posicao Posição da posicoes a ser marcada.
     */
    public void pickPosition(int posicao) {
        int value = 1000; // fixa (milhar)

        // Fixas come first. Once the sum reaches fixas * 1000, new picks are geral. Removing a
        // fixa drops the sum below that mark, so the next pick is a fixa again.
        if (somaPosicoes() >= desdobramento.getFixas() * 1000) {
            value = 1; // geral (unidade)
        }

        if (posicoes[posicao] == 0) {
            // A full card ignores new picks, but unmarking still works.
            if (!checkIfIsCompleted())
                posicoes[posicao] = value;
        }
        else
            posicoes[posicao] = 0;
    }

    /**
     * Gera os jogos através do padrão de desdobramento e da matriz passada.
     * @return retorna uma lista com os jogos gerados, ou null se as posições não estiverem completas.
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
                    // Fixa numbers fill turnos from index 0, and geral numbers from index fixas
                    // on, both in card order. fixas is reused as the cursor. Numbers are 1-based.
                    turnos[j++] = i + 1;
                }
                else if (posicoes[i] == 1) {
                    turnos[fixas++] = i + 1;
                }
            }

            // x100 is replaced before x10, or the x10 pass would take its prefix.
            if (size == 100)
                str = str.replace("x100", "" + turnos[99]);

            for (int i = 1; i <= size; i++) {
                String strReplace = "" + i;

                if (i < 10) strReplace = "0" + strReplace;

                // Two-digit padding makes the string sort below follow numeric order from 1 to 99.
                if (turnos[i - 1] < 10)
                    str = str.replace("x" + strReplace, "0" + turnos[i - 1]);
                else
                    str = str.replace("x" + strReplace, "" + turnos[i - 1]);
            }

            // Games are separated by # and numbers by -.
            String[] jogos = str.split("#");
            ArrayList<String> jogosGerados = new ArrayList<>();

            for (String jogo : jogos) {
                String[] turnoString = jogo.split("-");
                Arrays.sort(turnoString);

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
        // A finished card is cleared so each call gives a new guess. A partial card keeps its
        // marks and is filled at random.
        if (posicoes == null || checkIfIsCompleted())
            posicoes = new int[posicoes.length];

        Random rand = new Random();

        // Ends only if the card has at least fixas + geral positions.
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
        // Returns the live array, so the caller's writes change the picks.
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
