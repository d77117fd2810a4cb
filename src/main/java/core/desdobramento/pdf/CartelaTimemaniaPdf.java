/*
 * Renders Timemania games as filled marks over a base card image into a portrait A4 PDF, two cards
 * per page and one game per card. The constructor precomputes one grid of positions for the
 * numbers 1 to 80. gerar consumes cartelasString in order: for each game it draws the image and
 * its outline, an optional teimosinha mark, ten number marks and a "Cartela N de T" label, adding
 * a page every two games.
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

public class CartelaTimemaniaPdf {

    private static final int CARTELAS_POR_PAGINA = 2;
    /**
     * Every game must list exactly ten numbers.
     */
    private static final int DEZENAS_POR_JOGO = 10;
    private final static float DIMENSAO_PAGINA[] = A4.PORTRAIT;

    /**
     * Same 0.24 scale as the image, so grid offsets are written in unscaled image pixels.
     */
    double fator = 0.24;
    OutputStream outputStream;
    InputStream inputStream;
    List<String> cartelasString;
    /**
     * Number 1..80 to its {x, y} offset inside the card box.
     */
    private Map<Integer, double[]> posicoesGrid1;
    private String nome;
    private String titulo;
    private int teimosinha;
    private double posInicial;
    private double[] textCartelasPosition;

    /**
     * @param outputStream  - saida de dados
     * @param inputStream   - imagem cartela base
     * @param nome          - nome do jogo
     * @param titulo        - titulo da cartela gerada
     * @param cartelasString - lista das cartelas geradas
     * @param teimosinha    - posição do anular na cartela 1
     */
    public CartelaTimemaniaPdf(OutputStream outputStream, InputStream inputStream, String nome, String titulo,
                               List<String> cartelasString, int teimosinha) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.cartelasString = cartelasString;
        this.posicoesGrid1 = new HashMap<>();
        this.nome = nome;
        this.titulo = titulo;
        this.teimosinha = teimosinha;

        // Grid origin (34.32, 70.56), with a column step of 76*0.24 = 18.24 and a row step of
        // 42.75*0.24 = 10.26.
        this.posInicial = 143 * fator;
        double posY1 = 294 * fator;

        for (int j = 0; j < 10; j++) {
            for (int i = 0; i < 8; i++) {
                // Numbering runs across each row: 15 has i=1 and j=4, giving (34.32 + 72.96, 70.56
                // + 10.26) = (107.28, 80.82).
                Integer dezena = (i * 10) + j + 1;
                posicoesGrid1.put(dezena,
                        new double[]{
                                this.posInicial + (j * 76 * fator),
                                posY1 + (i * 42.75 * fator)
                        });
            }
        }


        // Label offset inside the card box, at y = 70.56 + 445.824 = 516.384.
        this.textCartelasPosition = new double[]{
                this.posInicial, posY1 + (1857.6000000000001 * fator)
        };
    }

    public void gerar() throws Exception {

        if (this.cartelasString == null)
            throw new IllegalArgumentException();

        int quantidadeTotalCartelas = this.cartelasString.size();

        PDF pdf = new PDF(new BufferedOutputStream(this.outputStream));

        Font f1 = new Font(pdf, CoreFont.HELVETICA_BOLD);
        f1.setItalic(true);
        TextLine textLine = new TextLine(f1);

        Image image = new Image(pdf, this.inputStream, ImageType.JPG);
        image.scaleBy(fator);

        Box boxCartela = new Box();
        boxCartela.setSize(image.getWidth(), image.getHeight());
        boxCartela.setLineWidth(1f);
        boxCartela.setColor(Color.lightgray);

        Box box = new Box();
        // Filled 12 x 5.76 marker, re-placed inside the current card box before every draw.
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
                // The second card starts one image width plus 10 units to the right of the first.
                boxCartela.setPosition((cartela * (image.getWidth() + 10)) + 50, 80);
                image.placeIn(boxCartela);
                image.setPosition(0, 0);
                image.drawOn(page);
                boxCartela.drawOn(page);

                // Option 1 marks two and option 2 three column steps of 75.4 (scaled) from
                // posInicial, at y = 473.28; other values draw nothing.
                switch (this.teimosinha) {
                    case 1:
                        box.placeIn(boxCartela, (float) (posInicial) + 150.8 * fator, fator * 1972);
                        box.drawOn(page);
                        break;
                    case 2:
                        box.placeIn(boxCartela, (float) (posInicial) + 226.20000000000002 * fator, fator * 1972);
                        box.drawOn(page);
                        break;
                }

                String[] dezenas = this.cartelasString.get(cartelaNoJogo)
                        .replace(" ", "").split(",");

                // Checked after stripping spaces and splitting on commas; a wrong count stops
                // generation with IllegalArgumentException.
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
                // After the increment the counter is the 1-based number of the game just drawn,
                // which the label uses.
                cartelaNoJogo++;

                f1.setSize(8f);
                textLine = new TextLine(f1, "Cartela " + cartelaNoJogo + " de " + quantidadeTotalCartelas);
                textLine.placeIn(boxCartela);
                textLine.setPosition(this.textCartelasPosition[0], this.textCartelasPosition[1]);
                textLine.drawOn(page);

                // With an odd total, the last page keeps its second slot empty.
                if(cartelaNoJogo >= quantidadeTotalCartelas)
                    break;
            }
        }
        // Closing the PDF flushes the finished document to the output stream.
        pdf.close();
        System.out.println("FIM");
    }

}
