/*
 * Lays out Quina games as filled marks over a base card image and writes them to a landscape A4
 * PDF, three cards per page. The constructor precomputes the positions of the numbers 1 to 80 in
 * two grids on the card, an upper one and a lower one. gerar then walks cartelasString in order
 * and puts each pair of consecutive games on one card: the first goes in grid 1 and the second in
 * grid 2. Each card also gets a fixed mark, a teimosinha mark and a "Cartela(s) … de N" label.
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

public class CartelaQuinaPdf {

    /**
     * Each card carries up to two games, so one page holds up to six entries of cartelasString.
     */
    private static final int CARTELAS_POR_PAGINA = 3;
    private static final int DEZENAS_POR_JOGO = 5;
    private final static float DIMENSAO_PAGINA[] = A4.LANDSCAPE;

    /**
     * Scale factor applied to the base image and to every offset below, so the offsets (in
     * unscaled image pixels) line up with the scaled image.
     */
    double fator = 0.24;
    OutputStream outputStream;
    InputStream inputStream;
    List<String> cartelasString;
    /**
     * Number 1..80 to its {x, y} offset inside the card box; no other key is present, so a number
     * outside that range has no position.
     */
    private Map<Integer, double[]> posicoesGrid1;
    private Map<Integer, double[]> posicoesGrid2;
    private String nome;
    private String titulo;
    private int teimosinha;
    private double[] posicaoAnular2;
    /**
     * Offset of the "Cartela(s) … de N" label, below the lower grid.
     */
    private double[] textCartelasPosition;

    /**
     * @param outputStream  - saida de dados
     * @param inputStream   - imagem cartela base
     * @param nome          - nome do jogo
     * @param titulo        - titulo da cartela gerada
     * @param cartelasString - lista das cartelas geradas
     * @param teimosinha    - posição do anular na cartela 1
     */
    public CartelaQuinaPdf(OutputStream outputStream, InputStream inputStream, String nome, String titulo, List<String> cartelasString, int teimosinha) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.cartelasString = cartelasString;
        this.posicoesGrid1 = new HashMap<>();
        this.posicoesGrid2 = new HashMap<>();
        this.nome = nome;
        this.titulo = titulo;
        this.teimosinha = teimosinha;

        // Scaled origin of the upper grid: 139*0.24 = 33.36, 283*0.24 = 67.92.
        double posicaoGrid1X = 139 * fator;
        double posicaoGrid1Y = 283 * fator;

        for (int j = 0; j < 10; j++) {
            for (int i = 0; i < 8; i++) {
                // Ten columns by eight rows, numbered across each row: for number 23, i=2 and j=2,
                // so x = 33.36 + 2*18.096 = 69.552 and y = 67.92 + 2*9.288 = 86.496.
                Integer dezena = (i * 10) + j + 1;
                posicoesGrid1.put(dezena,
                        new double[]{
                                posicaoGrid1X + (j * 75.4 * fator),
                                posicaoGrid1Y + (i * 38.7 * fator)
                        });
            }
        }

        // The lower grid shares the upper grid's columns and sits at y = 652*0.24 = 156.48.
        double posicaoGrid2X = posicaoGrid1X;
        double posicaoGrid2Y = 652 * fator;

        for (int j = 0; j < 10; j++) {
            for (int i = 0; i < 8; i++) {
                Integer dezena = (i * 10) + j + 1;
                posicoesGrid2.put(dezena,
                        new double[]{
                                posicaoGrid2X + (j * 75.4 * fator),
                                posicaoGrid2Y + (i * 38.7 * fator)
                        });
            }
        }

        // Works out to (196.224, 230.784); it is marked only on a card that ends up holding a
        // single game.
        this.posicaoAnular2 = new double[]{
                posicaoGrid2X + (678.6 * fator), posicaoGrid2Y + (309.6 * fator)
        };

        this.textCartelasPosition = new double[]{
                posicaoGrid1X, posicaoGrid2Y + (986.85 * fator)
        };
    }

    public void gerar() throws Exception {

        // An empty list adds no page, and the loop below is skipped.
        if (this.cartelasString == null)
            throw new IllegalArgumentException();

        int quantidadeTotalCartelas = this.cartelasString.size();

        PDF pdf = new PDF(new BufferedOutputStream(this.outputStream));

        // One font object is reused and resized before each text line.
        Font f1 = new Font(pdf, CoreFont.HELVETICA_BOLD);
        f1.setItalic(true);
        TextLine textLine = new TextLine(f1);

        Image image = new Image(pdf, this.inputStream, ImageType.JPG);
        image.scaleBy(fator);

        Box boxCartela = new Box();
        boxCartela.setSize(image.getWidth(), image.getHeight());
        boxCartela.setLineWidth(1f);
        boxCartela.setColor(Color.lightgray);

        // The 12 x 5.76 filled black marker stamped for every number and option; it is re-placed
        // before each draw.
        Box box = new Box();
        box.setSize(50 * fator, 24 * fator);
        box.setColor(Color.black);
        box.setFillShape(true);

        int cartelaNoJogo = 0;
        while (cartelaNoJogo < quantidadeTotalCartelas) {
            Page page = new Page(pdf, DIMENSAO_PAGINA);
            f1.setSize(14f);
            textLine = new TextLine(f1, this.nome);
            textLine.setPosition(
                    page.getWidth() / 2f - textLine.getWidth() / 2f, 50);
            textLine.drawOn(page);

            f1.setSize(12f);
            textLine = new TextLine(f1, this.titulo);
            textLine.setPosition(
                    page.getWidth() / 2f - textLine.getWidth() / 2f, 65);
            textLine.drawOn(page);

            for (int cartela = 0; cartela < CARTELAS_POR_PAGINA; cartela++) {
                // Cards sit side by side, 10 units apart, starting at x=50 below the 50/65 title
                // lines; the outline is drawn after the image so it stays visible.
                boxCartela.setPosition((cartela * (image.getWidth() + 10)) + 50, 80);
                image.placeIn(boxCartela);
                image.setPosition(0, 0);
                image.drawOn(page);
                boxCartela.drawOn(page);

                // Drawn on every card, whatever the games are.
                box.placeIn(boxCartela, (float) (fator * 136), fator * 1038);
                box.drawOn(page);

                // Options 1 to 5 mark at 1, 3, 5, 7 and 9 column steps (75.4 scaled) from x =
                // 32.64; any other value draws no mark.
                switch (this.teimosinha) {
                    case 1:
                        box.placeIn(boxCartela, (float) (fator * 136) + 1 + fator * 75.4, fator * 1252);
                        box.drawOn(page);
                        break;
                    case 2:
                        box.placeIn(boxCartela, (float) (fator * 136) + 1 + 226.20000000000002 * fator, fator * 1252);
                        box.drawOn(page);
                        break;
                    case 3:
                        box.placeIn(boxCartela, (float) (fator * 136) + 377 * fator, fator * 1252);
                        box.drawOn(page);
                        break;
                    case 4:
                        box.placeIn(boxCartela, (float) (fator * 136) + 1 + 527.8000000000001 * fator, fator * 1252);
                        box.drawOn(page);
                        break;
                    case 5:
                        box.placeIn(boxCartela, (float) (fator * 136) + 678.6 * fator, fator * 1252);
                        box.drawOn(page);
                        break;
                }

                // Spaces are stripped before splitting, so "1, 2,3" parses the same as "1,2,3"; a
                // non-numeric entry makes Integer.valueOf throw NumberFormatException.
                String[] dezenas = this.cartelasString.get(cartelaNoJogo)
                        .replace(" ", "").split(",");

                // The upper-grid game must hold exactly five numbers, or generation stops with
                // IllegalArgumentException.
                if (dezenas.length != DEZENAS_POR_JOGO)
                    throw new IllegalArgumentException();

                for (String dezena : dezenas) {
                    Integer dezenaInteger = Integer.valueOf(dezena);
                    box.placeIn(
                            boxCartela,
                            this.posicoesGrid1.get(dezenaInteger)[0],
                            this.posicoesGrid1.get(dezenaInteger)[1]);
                    box.drawOn(page);
                }
                // cartelaNoJogo now counts the games already placed, which is also the 1-based
                // number of the game just drawn.
                cartelaNoJogo++;

                // An odd final game takes a card on its own. With 3 games, the second card shows
                // "Cartela 3 de 3", and the loop exits.
                if(cartelaNoJogo >= quantidadeTotalCartelas) {
                    f1.setSize(8f);
                    textLine = new TextLine(f1, "Cartela " + cartelaNoJogo + " de " + quantidadeTotalCartelas);
                    textLine.placeIn(boxCartela);
                    textLine.setPosition(this.textCartelasPosition[0], this.textCartelasPosition[1]);
                    textLine.drawOn(page);

                    box.placeIn(boxCartela, this.posicaoAnular2[0], this.posicaoAnular2[1]);
                    box.drawOn(page);
                    break;
                }

                f1.setSize(8f);
                // The pre-increment runs while the string is built, so with cartelaNoJogo = 1 this
                // reads "Cartelas 1 e 2 de N" and leaves the counter at 2.
                textLine = new TextLine(f1, "Cartelas " + cartelaNoJogo + " e " + ++cartelaNoJogo + " de "  + quantidadeTotalCartelas );
                textLine.placeIn(boxCartela);
                textLine.setPosition(this.textCartelasPosition[0], this.textCartelasPosition[1]);
                textLine.drawOn(page);

                // Index cartelaNoJogo - 1 is the second game of the pair, since the counter was
                // already advanced in the label.
                String[] dezenas2 = this.cartelasString.get(cartelaNoJogo - 1)
                        .replace(" ", "").split(",");

                for (String dezena : dezenas2) {
                    Integer dezenaInteger = Integer.valueOf(dezena);
                    box.placeIn(
                            boxCartela,
                            this.posicoesGrid2.get(dezenaInteger)[0],
                            this.posicoesGrid2.get(dezenaInteger)[1]);
                    box.drawOn(page);
                }

                // Stops filling slots once the list is used up; the enclosing while then ends too.
                if(cartelaNoJogo >= quantidadeTotalCartelas)
                    break;
            }
        }
        // Closing the PDF writes the document out through the buffered stream.
        pdf.close();
        System.out.println("FIM");
    }

}
