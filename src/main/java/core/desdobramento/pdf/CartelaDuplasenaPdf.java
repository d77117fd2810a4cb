/*
 * Renders six-number cards as a landscape PDF, filling black boxes over a JPG ticket image. The
 * constructor precomputes where each number 1 to 50 is marked in an upper and a lower grid. gerar
 * then places CARTELAS_POR_PAGINA copies of the image side by side on each page. Each copy carries
 * two consecutive cards, one per grid, plus a caption naming them. The image is read from the
 * input stream, and the finished document is written to the output stream.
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

public class CartelaDuplasenaPdf {

    private static final int CARTELAS_POR_PAGINA = 3;
    private static final int DEZENAS_POR_JOGO = 6;
    private static final float[] DIMENSAO_PAGINA = A4.LANDSCAPE;

    /**
     * Scale applied both to the image and to every coordinate, so offsets measured on the unscaled
     * picture line up with the scaled copy; for example, 136 becomes 32.64.
     */
    double fator = 0.24;

    OutputStream outputStream;
    InputStream inputStream;
    List<String> cartelasString;
    /**
     * Number to {x, y} of its mark in the upper grid, relative to the image box the marks are
     * placed in.
     */
    private Map<Integer, double[]> posicoesGrid1;
    private Map<Integer, double[]> posicoesGrid2;
    private String nome;
    private String titulo;
    /**
     * Picks which of three extra marks at height 1157*fator is filled; any value other than 1, 2
     * or 3 adds none.
     */
    private int teimosinha;
    /**
     * Filled only when the last card sits alone in a slot and the lower grid stays empty.
     */
    private double[] posicaoAnular2;
    private double[] textCartelasPosition;

    public CartelaDuplasenaPdf(OutputStream outputStream, InputStream inputStream,
            String nome, String titulo, List<String> cartelas, int teimosinha) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.cartelasString = cartelas;
        this.posicoesGrid1 = new HashMap<>();
        this.posicoesGrid2 = new HashMap<>();
        this.nome = nome;
        this.titulo = titulo;

        double offsetX1 = 136 * fator;
        double offsetY1 = 328 * fator;
        this.teimosinha = teimosinha;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
                // Key j*10+i+1 fills rows of ten. For 23, j=2 and i=2, giving x = 32.64 + 2*18.096
                // = 68.832 and y = 78.72 + 2*9.288 = 97.296.
                posicoesGrid1.put(j * 10 + i + 1,
                        new double[]{(offsetX1 + i * (75.4 * fator)), offsetY1 + j * (38.7 * fator)});
            }
        }

        // Same layout as the upper grid, shifted down to 146.16.
        double offsetY2 = 609 * fator;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
                posicoesGrid2.put(j * 10 + i + 1,
                        new double[]{(offsetX1 + i * (75.4 * fator)), offsetY2 + j * (38.7 * fator)});
            }
        }

        // 678.6 is nine column steps of 75.4 and 193.5 is five row steps of 38.7, so this spot is
        // in the tenth column, one row below the lower grid.
        posicaoAnular2 = new double[]{offsetX1 + (678.6 * fator), offsetY2 + (193.5 * fator)};
        textCartelasPosition = new double[]{offsetX1, offsetY2 + (1006.2) * fator};
    }

    /**
     * Throws IllegalArgumentException on a null list, while an empty list adds no page. A
     * non-numeric entry raises NumberFormatException. A number outside 1 to 50 has no grid entry,
     * so the array access on the null lookup throws NullPointerException.
     */
    public void gerar() throws Exception {
        if (cartelasString == null) {
            throw new IllegalArgumentException();
        }

        int totalCartelas = cartelasString.size();

        PDF pdf = new PDF(new BufferedOutputStream(outputStream));
        Page page;
        Font completeFont = new Font(pdf, CoreFont.HELVETICA_BOLD);
        completeFont.setItalic(true);

        Image image = new Image(pdf, inputStream, ImageType.JPG);
        image.scaleBy(fator);

        Box imageBox = new Box();

        imageBox.setSize(image.getWidth(), image.getHeight());
        imageBox.setLineWidth(1.0f);
        imageBox.setColor(Color.lightgray);

        // A single filled box is reused for every mark, moved with placeIn before each drawOn.
        Box box = new Box();
        box.setSize(50 * fator, 24 * fator);
        box.setColor(Color.black);
        box.setFillShape(true);

        int i = 0;
        // The label lets the inner slot loop end both loops as soon as the cards run out mid-page.
        firstloop:
        while (i < totalCartelas) {

            page = new Page(pdf, DIMENSAO_PAGINA);

            // The font object is shared, so its size is set again on each page because the last
            // caption left it at 8.
            completeFont.setSize(14.0f);
            TextLine title_nome = new TextLine(completeFont, this.nome);
            title_nome.setPosition(
                    page.getWidth() / 2 - title_nome.getWidth() / 2.0f,
                    50f
            );
            title_nome.drawOn(page);

            completeFont.setSize(12.0f);
            TextLine title_jogo = new TextLine(completeFont, this.titulo);
            title_jogo.setPosition(
                    page.getWidth() / 2 - title_jogo.getWidth() / 2.0f,
                    65f
            );
            title_jogo.drawOn(page);

            // Each slot uses up to two cards, so a page holds at most six.
            for (int j = 0; j < CARTELAS_POR_PAGINA; j++) {

                // Slots sit side by side, 10 points apart, with their tops at 80.
                imageBox.setPosition(50 + (j * (image.getWidth() + 10)), 80);
                image.placeIn(imageBox);
                image.setPosition(0, 0);
                image.drawOn(page);
                imageBox.drawOn(page);

                box.placeIn(imageBox, (float) (136 * fator), 920 * fator);
                box.drawOn(page);
                // The offsets 150.8 and 301.6 are two and four column steps of 75.4.
                if (teimosinha == 1) {
                    box.placeIn(imageBox, 1 + (float)(136 * fator) + (float)(0 * fator), 1157 * fator);
                    box.drawOn(page);
                } else if (teimosinha == 2) {
                    box.placeIn(imageBox, 1 + (float)(136 * fator) + 150.8 * fator, 1157 * fator);
                    box.drawOn(page);
                } else if (teimosinha == 3) {
                    box.placeIn(imageBox, 1 + (float)(136 * fator) + 301.6 * fator, 1157 * fator);
                    box.drawOn(page);
                }

                String cartela = cartelasString.get(i);
                // Spaces are stripped before splitting, so "05, 12,33,40,41,50" yields six
                // entries, and "05" parses to 5.
                String[] dezenas = cartela.replace(" ", "").split(",");
                if (dezenas.length != DEZENAS_POR_JOGO) {
                    throw new IllegalArgumentException();
                }

                for (String dezena : dezenas) {
                    Integer numero = Integer.valueOf(dezena);
                    box.placeIn(imageBox, posicoesGrid1.get(numero)[0], posicoesGrid1.get(numero)[1]);
                    box.drawOn(page);
                }

                // After the increment, i is the 1-based number of the card just drawn. If that
                // card was the last, the slot gets a single-card caption and the posicaoAnular2
                // mark, and all loops stop. With 7 cards, the seventh lands alone on page 2 as
                // "Cartela 7 de 7".
                if (++i >= totalCartelas) {
                    completeFont.setSize(8.0f);
                    TextLine title_numero_cartela = new TextLine(completeFont, "Cartela " + i + " de " + totalCartelas);
                    title_numero_cartela.placeIn(imageBox);
                    title_numero_cartela.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                    title_numero_cartela.drawOn(page);
                    box.placeIn(imageBox, posicaoAnular2[0], posicaoAnular2[1]);
                    box.drawOn(page);
                    break firstloop;
                }

                completeFont.setSize(8.0f);
                // i names the upper card and i+1 the lower one. For example, zero-based indexes 2
                // and 3 give "Cartelas 3 e 4 de N".
                TextLine title_numero_cartela = new TextLine(completeFont, "Cartelas " +
                        (i) + " e " +
                        (i + 1) + " de " +
                        totalCartelas);
                title_numero_cartela.placeIn(imageBox);
                title_numero_cartela.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                title_numero_cartela.drawOn(page);

                // Index i now points at the card after the upper one, which goes into the lower
                // grid.
                String cartela2 = cartelasString.get(i);
                String[] dezenas2 = cartela2.replace(" ", "").split(",");

                for (String dezena : dezenas2) {
                    Integer numero = Integer.valueOf(dezena);
                    box.placeIn(imageBox, posicoesGrid2.get(numero)[0], posicoesGrid2.get(numero)[1]);
                    box.drawOn(page);
                }
                // An even count ends here, right after a lower grid is filled.
                if (++i >= totalCartelas) {
                    break firstloop;
                }
            }

        }
        // Closing the PDF writes the buffered document to the output stream.
        pdf.close();
        System.out.println("FIM");
    }
}
