/*
 * Renders fifteen-number cards as a portrait PDF, marking each chosen number with a black box over
 * a JPG ticket image. The constructor maps numbers 1 to 25 to positions in an upper and a lower
 * grid of five columns by five rows. gerar draws two image copies per page. It fills each copy's
 * upper grid with one card and its lower grid with the next card, then adds a caption with their
 * numbers.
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

public class CartelaLotofacilIndependenciaPdf {

    private static final int CARTELAS_POR_PAGINA = 2;
    private static final int DEZENAS_POR_JOGO = 15;
    private static final float[] DIMENSAO_PAGINA = A4.PORTRAIT;

    /**
     * Scale used both for the image and for every offset, keeping the marks aligned with the
     * scaled picture; for example, 133 becomes 31.92.
     */
    double fator = 0.24;

    OutputStream outputStream;
    InputStream inputStream;
    List<String> cartelasString;
    /**
     * Number to {x, y} inside the image box. The numbers run down columns, beginning with the
     * rightmost column.
     */
    private Map<Integer, double[]> posicoesGrid1;
    private Map<Integer, double[]> posicoesGrid2;
    private String nome;
    private String titulo;
    private double[] textCartelasPosition;

    public CartelaLotofacilIndependenciaPdf(OutputStream outputStream, InputStream inputStream,
            String nome, String titulo, List<String> cartelas) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.cartelasString = cartelas;
        this.posicoesGrid1 = new HashMap<>();
        this.posicoesGrid2 = new HashMap<>();
        this.nome = nome;
        this.titulo = titulo;

        double offsetX1 = 133 * fator;
        double offsetY1 = 777 * fator;
        int k = 1;
        // k counts 1 to 25 while j walks the columns from 4 down to 0. Number 7 gets j=3 and i=1,
        // so x = 31.92 + 3*35.28 = 137.76 and y = 186.48 + 15.288 = 201.768.
        for (int j = 4; j >= 0; j--) {
            for (int i = 0; i < 5; i++) {
                posicoesGrid1.put(k++,
                        new double[]{(offsetX1 + (j * (147 * fator))), offsetY1 + (i * (63.7 * fator))});
            }
        }

        // The lower grid uses the same column-first order, starting at 272.88 instead.
        double offsetY2 = 1137 * fator;
        k = 1;
        for (int i = 4; i >= 0; i--) {
            for (int j = 0; j < 5; j++) {
                posicoesGrid2.put(k++,
                        new double[]{offsetX1 + (i * (147 * fator)), offsetY2 + (j * (63.7 * fator))});
            }
        }
        textCartelasPosition = new double[]{offsetX1, offsetY2 + (1013.94 * fator)};
    }

    /**
     * A null list throws IllegalArgumentException, and an empty one adds no page. A non-numeric
     * entry raises NumberFormatException. A value outside 1 to 25 finds no grid entry, and
     * indexing the null result throws NullPointerException.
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
        TextLine title1 = new TextLine(completeFont);

        Image image = new Image(pdf, inputStream, ImageType.JPG);
        image.scaleBy(fator);

        Box imageBox = new Box();

        imageBox.setSize(image.getWidth(), image.getHeight());
        imageBox.setLineWidth(1.0f);
        imageBox.setColor(Color.lightgray);

        // This one filled box is reused for every mark, placed again before each drawOn.
        Box box = new Box();
        box.setSize(65 * fator, 45 * fator);
        box.setColor(Color.black);
        box.setFillShape(true);

        int i = 0;
        // The label lets either card-exhausted check end the page loop from inside the slot loop.
        firstloop:
        while (i < totalCartelas) {

            page = new Page(pdf, DIMENSAO_PAGINA);

            // The shared font ends each page at size 8, so it is reset to 14 before the name.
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

            // Each slot takes up to two cards, so a page holds at most four.
            for (int j = 0; j < CARTELAS_POR_PAGINA; j++) {

                // Copies sit 10 points apart, with their top edge at 80.
                imageBox.setPosition(50 + (j * (image.getWidth() + 10)), 80);
                image.placeIn(imageBox);
                image.setPosition(0, 0);
                image.drawOn(page);
                imageBox.drawOn(page);

                // This fixed mark is drawn on every slot, whatever the card holds.
                box.placeIn(imageBox, (float) (136 * fator), 1500 * fator);
                box.drawOn(page);

                String cartela = cartelasString.get(i);
                // "01, 02,03" becomes "01", "02" and "03" once spaces are removed. Exactly fifteen
                // entries are required here.
                String[] dezenas = cartela.replace(" ", "").split(",");
                if (dezenas.length != DEZENAS_POR_JOGO) {
                    throw new IllegalArgumentException();
                }

                for (String dezena : dezenas) {
                    Integer numero = Integer.valueOf(dezena);
                    box.placeIn(imageBox, posicoesGrid1.get(numero)[0], posicoesGrid1.get(numero)[1]);
                    box.drawOn(page);
                }

                // i now equals the 1-based number of the card just drawn. When it reaches the
                // total, the slot gets a single-card caption, the lower grid stays empty, and all
                // loops end. For example, 5 cards leave card 5 alone on page 2.
                if (++i >= totalCartelas) {
                    completeFont.setSize(8.0f);
                    TextLine title_numero_cartela = new TextLine(completeFont, "Cartela " + i + " de " + totalCartelas);
                    title_numero_cartela.placeIn(imageBox);
                    title_numero_cartela.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                    title_numero_cartela.drawOn(page);
                    break firstloop;
                }

                completeFont.setSize(8.0f);
                // i is the upper card's number and i+1 the lower's. For example, the third pair is
                // captioned "Cartelas 5 e 6 de N".
                TextLine title_numero_cartela = new TextLine(completeFont, "Cartelas " +
                        (i) + " e " +
                        (i + 1) + " de " +
                        totalCartelas);
                title_numero_cartela.placeIn(imageBox);
                title_numero_cartela.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                title_numero_cartela.drawOn(page);

                // The zero-based index i is the card right after the upper one.
                String cartela2 = cartelasString.get(i);
                String[] dezenas2 = cartela2.replace(" ", "").split(",");

                for (String dezena : dezenas2) {
                    Integer numero = Integer.valueOf(dezena);
                    box.placeIn(imageBox, posicoesGrid2.get(numero)[0], posicoesGrid2.get(numero)[1]);
                    box.drawOn(page);
                }
                // An even total stops here, after a lower grid is filled.
                if (++i >= totalCartelas) {
                    break firstloop;
                }
            }

        }
        pdf.close();
        System.out.println("FIM");
    }
}
