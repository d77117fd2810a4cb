/*
 * Writes a PDF in which a JPG ticket template, scaled by fator, is drawn up to three times per
 * landscape A4 page. Each copy carries two consecutive six-number games from cartelasString: the
 * first is marked in grid 1 and the next in grid 2. The constructor builds both grids as maps from
 * numbers 1 to 60 to frame offsets, plus the spot for the mark used when a copy holds only one
 * game. gerar walks the list two entries per copy, adds a fixed mark and an optional teimosinha
 * mark, labels the copy with the game numbers it holds, and closes the PDF at the end.
 */
package core.desdobramento.pdf;

import com.pdfjet.A4;
import com.pdfjet.Box;
import com.pdfjet.Color;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartelaMegasenaPdf {

    private static final int DEZENAS_POR_JOGO = 6;
    private static final int CARTELAS_POR_PAGINA = 3;
    private static final float[] DIMENSAO_PAGINA = A4.LANDSCAPE;

    /**
     * Scale for the image and all offsets; posInicial = 136 * 0.24 = 32.64.
     */
    double fator = 0.24;
    OutputStream outputStream;
    InputStream inputStream;
    List<String> cartelasString;

    /**
     * Key j*10 + i + 1 for row j 0..5 and column i 0..9, so keys 1 to 60 map each number to its
     * cell.
     */
    private Map<Integer, double[]> posicoesGrid1;
    /**
     * Same layout as grid 1, shifted down to grid2topo1 = 572*0.24 = 137.28.
     */
    private Map<Integer, double[]> posicoesGrid2;
    private String nome;
    private String titulo;
    private int teimosinha;
    /**
     * Mark drawn in the grid 2 area when a copy holds only the last, unpaired game.
     */
    private double[] posicaoAnular2;
    private double[] textCartelasPosition;

    public CartelaMegasenaPdf(OutputStream outputStream, InputStream inputStream, String nome, String titulo, List<String> cartelasString, int teimosinha) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.cartelasString = cartelasString;
        this.posicoesGrid1 = new HashMap<>();
        this.posicoesGrid2 = new HashMap<>();
        this.nome = nome;
        this.titulo = titulo;
        this.teimosinha = teimosinha;

        double posInicial = 136 * fator;
        double topoInicial = 276 * fator;

        for (int i = 0; i < 10; i++) {//Coluna
            for (int j = 0; j < 6; j++) {//Linha
                // Column step is 75.4*0.24 = 18.096, row step is 38.7*0.24 = 9.288 and the top is
                // 66.24; number 25 (row 2, column 4) sits at x = 32.64 + 72.384 = 105.024, y =
                // 66.24 + 18.576 = 84.816.
                posicoesGrid1.put((j * 10 + i + 1), new double[]{(i * 75.4) * fator + posInicial, (j * 38.7) * fator + topoInicial});
            }
        }

        double grid2topo1 = 572 * fator;

        //Grade 2
        for (int i = 0; i < 10; i++) {//Coluna
            for (int j = 0; j < 6; j++) {//Linha
                posicoesGrid2.put((j * 10 + i + 1), new double[]{(i * 75.4) * fator + posInicial, (j * 38.7) * fator + grid2topo1});
            }
        }
        
        // x = 678.6*0.24 + 32.64 = 195.504 and y = 137.28 + 232.2*0.24 = 193.008.
        posicaoAnular2 = new double[]{(678.6*fator + posInicial), (grid2topo1 + (238.8-6.6)*fator)};
        textCartelasPosition = new double[]{posInicial, (grid2topo1 + 1044.9 * fator)};
    }

    /**
     * A null list throws IllegalArgumentException before the PDF is created. Each copy consumes
     * two entries, so five entries give three copies on one page: games 1 and 2, games 3 and 4,
     * then game 5 alone with the grid 2 mark.
     */
    public void gerar() throws Exception {
        if (cartelasString == null) {
            throw new IllegalArgumentException();
        }

        int numeroDeCartelas = cartelasString.size();

        PDF pdf = new PDF(new BufferedOutputStream(outputStream));

        Font font = new Font(pdf, CoreFont.HELVETICA_BOLD);
        font.setItalic(true);
        TextLine texto = new TextLine(font);

        Image cartela = new Image(pdf, inputStream, ImageType.JPG);
        cartela.scaleBy(fator);

        Box moldura = new Box();
        moldura.setSize(cartela.getWidth(), cartela.getHeight());
        moldura.setLineWidth(1);
        moldura.setColor(Color.lightgray);

        Box marca = new Box();
        marca.setSize(50 * fator, 24 * fator);
        marca.setColor(Color.black);
        marca.setFillShape(true);

        //Começa o desenho das cartelas
        for (int cartelaCount = 0; cartelaCount < numeroDeCartelas; ) {
            Page page = new Page(pdf, DIMENSAO_PAGINA);
            font.setSize(14);
            texto = new TextLine(font, nome);
            texto.setPosition(page.getWidth() / 2 - texto.getWidth() / 2, 70);
            texto.drawOn(page);

            font.setSize(12);
            texto = new TextLine(font, titulo);
            texto.setPosition(page.getWidth() / 2 - texto.getWidth() / 2, 85);
            texto.drawOn(page);

            //inicia o contador de cartelas e termina quando a cartela acabar ou completar  a pagina
            for (int j = 0; j < CARTELAS_POR_PAGINA; j++) {

                // Slots start 70 points from the left and are spaced one image width plus 10
                // apart, with their tops at y 100 below the headings.
                moldura.setPosition((j * (cartela.getWidth() + 10) + 70), 100); //Posição moldura
                cartela.placeIn(moldura);
                cartela.setPosition(0f, 0f);
                cartela.drawOn(page);
                moldura.drawOn(page);

                // Mark at frame offset (32.64, 215.04), drawn on every copy whatever its games.
                marca.placeIn(moldura, (float) (136 * fator), 896 * fator);
                marca.drawOn(page);
                // Teimosinha 1, 2 or 3 places a mark at y = 271.2 and x = 32.64, 68.832 or
                // 105.024, in steps of 150.8*0.24 = 36.192; other values add no mark.
                if (teimosinha == 1) {
                    marca.placeIn(moldura, (float) (136 * fator) + (0 * fator), 1130 * fator);
                    marca.drawOn(page);
                } else if (teimosinha == 2) {
                    marca.placeIn(moldura, (float) (136 * fator) + (150.8 * fator), 1130 * fator);
                    marca.drawOn(page);
                } else if (teimosinha == 3) {
                    marca.placeIn(moldura, (float) (136 * fator) + (301.6 * fator), 1130 * fator);
                    marca.drawOn(page);
                }

                // Only this first game's count is compared with DEZENAS_POR_JOGO (6); spaces are
                // stripped before the split.
                String numerosCartela[] = cartelasString.get(cartelaCount).replace(" ", "").split(",");
                if (numerosCartela.length != DEZENAS_POR_JOGO) {
                    throw new IllegalArgumentException();
                }

                for (String num : numerosCartela) {
                    Integer a = Integer.valueOf(num);
                    marca.placeIn(moldura, posicoesGrid1.get(a)[0], posicoesGrid1.get(a)[1]);//Posição Marca
                    marca.drawOn(page);
                }

                // The pre-increment makes cartelaCount the 1-based number of the game just drawn.
                // When it reaches the list size, this copy holds one game, so it gets a
                // single-game label and the grid 2 mark, and the loop ends.
                if ((++cartelaCount) >= numeroDeCartelas) {
                    font.setSize(8);
                    texto = new TextLine(font, "Cartela " + (cartelaCount) + " de " + numeroDeCartelas);
                    texto.placeIn(moldura);
                    texto.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                    texto.drawOn(page);

                    marca.placeIn(moldura, posicaoAnular2[0], posicaoAnular2[1]);
                    marca.drawOn(page);
                    break;

                } else {
                    font.setSize(8);
                    // Otherwise the label names both games; with cartelaCount 3 and five entries
                    // it reads 'Cartelas 3 e 4 de 5'.
                    texto = new TextLine(font, "Cartelas " + cartelaCount + " e " + (cartelaCount + 1) + " de " + numeroDeCartelas);
                    texto.placeIn(moldura);
                    texto.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                    texto.drawOn(page);

                    // cartelaCount now indexes the next entry, which goes into grid 2; its length
                    // is not compared with DEZENAS_POR_JOGO, so every value it holds is marked,
                    // and each value must be a key from 1 to 60.
                    numerosCartela = cartelasString.get(cartelaCount).replace(" ", "").split(",");

                    for (String num : numerosCartela) {
                        Integer a = Integer.valueOf(num);
                        marca.placeIn(moldura, posicoesGrid2.get(a)[0], posicoesGrid2.get(a)[1]);//Posição Marca
                        marca.drawOn(page);
                    }
                    // This second increment means each paired copy advances the count by two.
                    cartelaCount++;
                }
                // Stops when the pair used up the last entry, e.g. after the second copy when
                // there are four entries.
                if (cartelaCount >= numeroDeCartelas) {
                    break;
                }
            }
        }
        pdf.close();
        System.out.println("FIM");
    }

}
