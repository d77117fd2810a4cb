/*
 * Writes a PDF in which a JPG ticket template, scaled by fator, is drawn up to three times per
 * landscape A4 page, and each copy marks one five-number game with filled black boxes. The
 * constructor precomputes frame offsets for cell keys 1 to 50. gerar splits each cartelasString
 * entry, turns every number into two keys through getPosicoes and draws a mark at each key. Pages
 * carry the nome and titulo headings, each copy gets a 'Cartela n de N' label, and the image
 * stream is read once per call.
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

public class CartelaLotogolPdf {

    private static final int DEZENAS_POR_JOGO = 5;
    private static final int CARTELAS_POR_PAGINA = 3;
    private static final float[] DIMENSAO_PAGINA = A4.LANDSCAPE;

    private OutputStream outputStream;

    private InputStream inputStream;

    private List<String> cartelasString;

    /**
     * Scale for the image and for every offset below; e.g. posInicial = 498 * 0.24 = 119.52 and
     * alturaInicial = 525 * 0.24 = 126.
     */
    private double fator = 0.24;
    private double posInicial = 498 * fator;
    private double alturaInicial = 525 * fator;

    /**
     * Key j*5 + i + 1 for row j 0..9 and column i 0..4, so rows 2k and 2k+1 hold keys 10k+1 to
     * 10k+10, which is the block getPosicoes picks with apoio = k.
     */
    private Map<Integer, double[]> posicoesGrid1;

    private String nome;
    private String titulo;
    private double[] textCartelasPosition;

    public CartelaLotogolPdf(OutputStream outputStream, InputStream inputStream, String nome, String titulo, List<String> cartelasString) {
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.cartelasString = cartelasString;
        this.posicoesGrid1 = new HashMap<>();
        this.nome = nome;
        this.titulo = titulo;

        for (int i = 0; i < 5; i++) {//Coluna
            for (int j = 0; j < 10; j++) {   //Linha
                double a = 0;
                // Each pair of rows is pushed down 25 units more than the pair above it; row 5
                // gets y = 126 + 5*13.2 + 50*0.24 = 204.
                if (j == 2 || j == 3) {
                    a = 25;
                }
                if (j == 4 || j == 5) {
                    a = 50;
                }
                if (j == 6 || j == 7) {
                    a = 75;
                }
                if (j == 8 || j == 9) {
                    a = 100;
                }

                // Column step is 75.4*0.24 = 18.096 and row step is 55*0.24 = 13.2; key 13 (row 2,
                // column 2) lands at x = 155.712, y = 126 + 26.4 + 6 = 158.4.
                posicoesGrid1.put((j * 5 + i + 1), new double[]{posInicial + (i * 75.4 * fator), alturaInicial + (j * 55 * fator) + (a * fator)});
            }
        }
        // The label sits at the grid's left edge, at y = 126 + 1222.92*0.24 = 419.5008 inside the
        // frame.
        textCartelasPosition = new double[]{posInicial, (alturaInicial + (1222.92 * fator))};

    }

    /**
     * A null list throws IllegalArgumentException before the PDF is created; an empty list adds no
     * page before close.
     */
    public void gerar() throws Exception {
        if (cartelasString == null) {
            throw new IllegalArgumentException();
        }

        int numeroDeCartelas = cartelasString.size();

        PDF pdf = new PDF(new BufferedOutputStream(outputStream));

        // One Font serves the 14, 12 and 8 point text, so its size is set right before each
        // TextLine that uses it is built and drawn.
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
        marca.setSize(50*fator, 24*fator);
        marca.setColor(Color.black);
        marca.setFillShape(true);

        //Começa o desenho das cartelas
        for (int cartelaCount = 0; cartelaCount < numeroDeCartelas; ) {
            // cartelaCount is advanced only inside the slot loop below, which fills up to
            // CARTELAS_POR_PAGINA slots on this page.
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

                // Slot j starts at j*(image width + 10) + 50 points from the left; placeIn then
                // makes this frame the origin for the image, the marks and the label.
                moldura.setPosition((j * (cartela.getWidth() + 10) + 50), 80); //Posição moldura
                cartela.placeIn(moldura);
                cartela.setPosition(0f, 0f);
                cartela.drawOn(page);
                moldura.drawOn(page);

                // Spaces are stripped before splitting on commas; anything other than exactly five
                // values throws IllegalArgumentException mid-document.
                String numerosCartela[] = cartelasString.get(cartelaCount).replace(" ", "").split(",");
                if (numerosCartela.length != DEZENAS_POR_JOGO) {
                    throw new IllegalArgumentException();
                }
                // apoio is the number's position in the game, 0 to 4, and it chooses the number's
                // pair of grid rows.
                int apoio = 0;
                for (String num : numerosCartela) {
                    int[] x = getPosicoes(Integer.valueOf(num),apoio);

                    marca.placeIn(moldura, posicoesGrid1.get(x[0])[0], posicoesGrid1.get(x[0])[1]);//Posição Marca
                    marca.drawOn(page);

                    marca.placeIn(moldura, posicoesGrid1.get(x[1])[0], posicoesGrid1.get(x[1])[1]);//Posição Marca
                    marca.drawOn(page);
                    apoio++;
                }
                // Mark at the fixed frame offset (119.52, 285.6), drawn on every copy whatever its
                // numbers.
                marca.placeIn(moldura, (float) posInicial, 1190*fator); //Marca periferica fixa no jogo
                marca.drawOn(page);
                cartelaCount++;

                font.setSize(8);
                texto = new TextLine(font, "Cartela " + (cartelaCount) + " de " + numeroDeCartelas);
                texto.placeIn(moldura);
                texto.setPosition(textCartelasPosition[0], textCartelasPosition[1]);
                texto.drawOn(page);

                // Ends the slot loop after the last entry, so the final page may hold fewer than
                // three copies.
                if (cartelaCount >= numeroDeCartelas) {
                    break;
                }
            }
        }
        pdf.close();
        System.out.println("FIM");
    }

    /**
     * Maps number n in 1..25 to key apoio*10 + (n-1)/5 + 1 in the upper row of the pair and key
     * apoio*10 + (n-1)%5 + 6 in the lower row; e.g. 9 at apoio 1 gives {12, 19}, which is row 2
     * column 1 and row 3 column 3. Any other number returns five zeros, and key 0 has no grid
     * entry, so the lookup in gerar yields null.
     */
    private int[] getPosicoes(int number, int apoio) {
        int posicoes[] = new int[5];
        if(number == 1){
            return new int[]{(apoio*10)+1,(apoio*10)+6};
        }
        if(number == 2){
            return new int[]{(apoio*10)+1,(apoio*10)+7};
        }
        if(number == 3){
            return new int[]{(apoio*10)+1,(apoio*10)+8};
        }
        if(number == 4){
            return new int[]{(apoio*10)+1,(apoio*10)+9};
        }
        if(number == 5){
            return new int[]{(apoio*10)+1,(apoio*10)+10};
        }
        if(number == 6){
            return new int[]{(apoio*10)+2,(apoio*10)+6};
        }
        if(number == 7){
            return new int[]{(apoio*10)+2,(apoio*10)+7};
        }
        if(number == 8){
            return new int[]{(apoio*10)+2,(apoio*10)+8};
        }
        if(number == 9){
            return new int[]{(apoio*10)+2,(apoio*10)+9};
        }
        if(number == 10){
            return new int[]{(apoio*10)+2,(apoio*10)+10};
        }
        if(number == 11){
            return new int[]{(apoio*10)+3,(apoio*10)+6};
        }
        if(number == 12){
            return new int[]{(apoio*10)+3,(apoio*10)+7};
        }
        if(number == 13){
            return new int[]{(apoio*10)+3,(apoio*10)+8};
        }
        if(number == 14){
            return new int[]{(apoio*10)+3,(apoio*10)+9};
        }
        if(number == 15){
            return new int[]{(apoio*10)+3,(apoio*10)+10};
        }
        if(number == 16){
            return new int[]{(apoio*10)+4,(apoio*10)+6};
        }
        if(number == 17){
            return new int[]{(apoio*10)+4,(apoio*10)+7};
        }
        if(number == 18){
            return new int[]{(apoio*10)+4,(apoio*10)+8};
        }
        if(number == 19){
            return new int[]{(apoio*10)+4,(apoio*10)+9};
        }
        if(number == 20){
            return new int[]{(apoio*10)+4,(apoio*10)+10};
        }
        if(number == 21){
            return new int[]{(apoio*10)+5,(apoio*10)+6};
        }
        if(number == 22){
            return new int[]{(apoio*10)+5,(apoio*10)+7};
        }
        if(number == 23){
            return new int[]{(apoio*10)+5,(apoio*10)+8};
        }
        if(number == 24){
            return new int[]{(apoio*10)+5,(apoio*10)+9};
        }
        if(number == 25){
            return new int[]{(apoio*10)+5,(apoio*10)+10};
        }
        return posicoes;
    }
}
