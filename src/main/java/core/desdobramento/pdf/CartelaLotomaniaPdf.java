/*
 * Writes a PDF in which a JPG ticket template, scaled by fator, is drawn up to three times per
 * landscape A4 page, and each copy marks one 50-number game with filled black boxes. The
 * constructor maps each number 1 to 100 directly to a cell of a 10 by 10 grid of frame offsets.
 * gerar splits each cartelasString entry, marks its 50 cells, and adds fixed marks chosen by
 * espelho and teimosinha. Pages carry the nome and titulo headings, each copy gets a 'Cartela n de
 * N' label, and the PDF is closed once all entries are drawn.
 */
package core.desdobramento.pdf;

import android.util.Log;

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

public class CartelaLotomaniaPdf {

    private static final String TAG = "====";
    private static final int DEZENAS_POR_JOGO = 50;
    private static final int CARTELAS_POR_PAGINA = 3;
    private static final float[] DIMENSAO_PAGINA = A4.LANDSCAPE;

    /**
     * Scale for the image and every offset; e.g. posInicial = 134 * 0.24 = 32.16 and alturaInicial
     * = 390 * 0.24 = 93.6.
     */
    double fator = 0.24;
    OutputStream outputStream;
    InputStream inputStream;
    List<String> cartelasString;

    /**
     * Key j*10 + i + 1 for row j and column i, both 0..9, so the key equals the number itself,
     * from 1 to 100.
     */
    private Map<Integer, double[]> posicoesGrid1;

    private String nome;
    private String titulo;
    private double posInicial;
    private double[] textCartelasPosition;
    private boolean espelho;
    /**
     * Selects one of three fixed marks with 1, 2 or 3; any other value draws none.
     */
    private int teimosinha;

    public CartelaLotomaniaPdf(OutputStream outputStream, InputStream inputStream, String nome, String titulo, List<String> cartelasString, boolean espelho , int teimosinha) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.cartelasString = cartelasString;
        this.posicoesGrid1 = new HashMap<>();
        this.nome = nome;
        this.titulo = titulo;
        this.espelho = espelho;
        this.teimosinha = teimosinha;

        posInicial = 134 * fator;
        double alturaInicial = 390 * fator;
        for (int i = 0; i < 10; i++) {//Coluna
            for (int j = 0; j < 10; j++) {
                // Column step is 74.5*0.24 = 17.88 and row step is 56.5*0.24 = 13.56; number 37
                // (row 3, column 6) lands at x = 32.16 + 107.28 = 139.44, y = 93.6 + 40.68 =
                // 134.28.
                posicoesGrid1.put((j * 10 + i + 1), new double[]{posInicial + (i * 74.5 * fator), alturaInicial + (j * 56.5 * fator)});
            }
        }
        // Label offset below the grid: y = 93.6 + 1222.92*0.24 = 387.1008.
        textCartelasPosition = new double[]{posInicial, (alturaInicial + (1222.92 * fator))};
    }

    /**
     * A null list throws IllegalArgumentException before the PDF is created; an entry without
     * exactly 50 values throws it after earlier copies are already drawn.
     */
    public void gerar() throws Exception {
        Log.e(TAG, "Invocou gerar()");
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
            // cartelaCount is advanced only inside the slot loop, and each page takes up to three
            // entries.
            Page page = new Page(pdf, DIMENSAO_PAGINA);
            font.setSize(14);
            texto = new TextLine(font, nome);
            texto.setPosition(page.getWidth() / 2 - texto.getWidth() / 2, 50);
            texto.drawOn(page);

            font.setSize(12);
            texto = new TextLine(font, titulo);
            texto.setPosition(page.getWidth() / 2 - texto.getWidth() / 2, 65);
            texto.drawOn(page);

            //inicia o contador de cartelas e termina quando a cartela acabar ou completar  a pagina
            for (int j = 0; j < CARTELAS_POR_PAGINA; j++) {

                // Slot j starts at j*(image width + 10) + 50 points from the left and 80 from the
                // top.
                moldura.setPosition((j * (cartela.getWidth() + 10) + 50), 80); //Posição moldura
                cartela.placeIn(moldura);
                cartela.setPosition(0f, 0f);
                cartela.drawOn(page);
                moldura.drawOn(page);

                // Fixed mark at frame offset (32.16, 314.4), drawn only when espelho is set.
                if(espelho){
                    marca.placeIn(moldura, (float)posInicial, 1310*fator); //Marca periferica fixa no jogo
                    marca.drawOn(page);
                }

                // The three teimosinha marks share y = 314.4 and are spaced 17.88 apart, the
                // grid's column step: x is 175.2 for 1, 193.08 for 2 and 210.96 for 3.
                if(teimosinha == 1){
                    marca.placeIn(moldura, (float)posInicial + (596*fator), 1310*fator); //Marca periferica fixa de teimosinha
                    marca.drawOn(page);
                }else if(teimosinha == 2){
                    marca.placeIn(moldura, (float)posInicial + (670.5*fator), 1310*fator); //Marca periferica fixa de teimosinha
                    marca.drawOn(page);
                }else if(teimosinha == 3){
                    marca.placeIn(moldura, (float)posInicial + (745*fator), 1310*fator); //Marca periferica fixa de teimosinha
                    marca.drawOn(page);
                }

                // Spaces are stripped before splitting on commas, and exactly DEZENAS_POR_JOGO
                // values are required.
                String numerosCartela[] = cartelasString.get(cartelaCount).replace(" ", "").split(",");
                if (numerosCartela.length != DEZENAS_POR_JOGO) {
                    throw new IllegalArgumentException();
                }

                for(String num : numerosCartela){
                    // Each value is used directly as a grid key; a value outside 1..100 has no
                    // entry, so get returns null, and a repeated value redraws the same cell.
                    Integer a = Integer.valueOf(num);
                    marca.placeIn(moldura, posicoesGrid1.get(a)[0], posicoesGrid1.get(a)[1]);//Posição Marca
                    marca.drawOn(page);
                }

                cartelaCount++;

                font.setSize(8);
                texto = new TextLine(font, "Cartela " + (cartelaCount) + " de " + numeroDeCartelas);
                texto.placeIn(moldura);
                texto.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                texto.drawOn(page);

                // Ends the slot loop after the last entry, which leaves the remaining slots on the
                // final page empty.
                if (cartelaCount >= numeroDeCartelas) {
                    break;
                }
            }
        }
        pdf.close();
        System.out.println("FIM");
    }
}
