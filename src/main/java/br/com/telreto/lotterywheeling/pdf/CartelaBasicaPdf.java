/*
 * Builds an A4 portrait PDF on the given stream: an optional bold name, an italic title, then one
 * numbered line per card string. A y cursor tracks the next line's top, starting at 50 on each
 * page, and a page break happens once it passes the page height minus 55. gerar drives the whole
 * run; escreveLinha creates the first page lazily and moves the cursor after each line.
 */
package br.com.telreto.lotterywheeling.pdf;

import android.content.Context;

import br.com.telreto.lotterywheeling.R;
import br.com.telreto.lotterywheeling.app.LotteryWheelingApplication2;

import com.pdfjet.A4;
import com.pdfjet.Align;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.Text;
import com.pdfjet.TextLine;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartelaBasicaPdf {

	private PDF pdf;
	private Page page;
	OutputStream outputStream;
	List<String> cartelasString;
	private final String nome;
	private final String titulo;

	/**
	 * Vertical cursor for the next line, reset only by newPage.
	 */
	private float y = 0;

	private Context context;

	public CartelaBasicaPdf(OutputStream outputStream, String nome, String titulo, List<String> cartelasString) {
		this.context = LotteryWheelingApplication2.Companion.applicationContext();

		this.outputStream = outputStream;
		this.cartelasString = cartelasString;
		this.nome = nome;
		this.titulo = titulo;

	}

	public void gerar() throws Exception {
		// A null list is rejected, while an empty list still yields a PDF with just the name and
		// title.
		if (cartelasString == null)
			throw new IllegalArgumentException();

		pdf = new PDF(new BufferedOutputStream(outputStream));

		Font f = new Font(pdf, CoreFont.HELVETICA);
		f.setSize(11f);

		Font f2 = new Font(pdf, CoreFont.HELVETICA_OBLIQUE);
		f2.setSize(16f);

		Font f3 = new Font(pdf, CoreFont.HELVETICA_BOLD);
		f3.setSize(18f);

		// The name line is skipped when it is null or empty, so the title then becomes the first
		// line.
		if (nome != null && !nome.equals("")) {
			escreveLinha(nome, f3);
		}

		escreveLinha(titulo, f2);

		for (int i = 0; i < cartelasString.size(); i++) {
			// The index is shifted by one, so the element at index 1 is printed with the number 2.
			// Locale.ENGLISH keeps those digits ASCII whatever the device locale is.
			escreveLinha(String.format(Locale.ENGLISH, "%s %d : %s", context.getString(R.string.jogo), i + 1, cartelasString.get(i)), f);
		}

		pdf.close();
	}

	private void newPage() throws Exception {
		// Each new Page is added to pdf, and drawing continues 50 points from the page edge.
		page = new Page(pdf, A4.PORTRAIT);
		y = 50f;
	}

	private void escreveLinha(String linha, Font fonte) throws Exception {
		if (page == null)
			newPage();

		// A4.PORTRAIT[1] is the page height, so a new page starts once y passes height minus 55.
		if (y > A4.PORTRAIT[1] - 55) {
			newPage();
		}

		TextLine textLine = new TextLine(fonte, linha);
		textLine.setActualText(linha);
		Paragraph p = new Paragraph(textLine);

		List<Paragraph> arrayList = new ArrayList<>();
		arrayList.add(p);

		p.setAlignment(Align.LEFT);

		Text txt = new Text(arrayList);
		txt.setLocation(50, y);
		txt.setWidth(500f);
		float[] box = txt.drawOn(page);

		// The next line is placed at the returned box[1] minus twice the font size, which is 22
		// for the 11-point card font.
		y = box[1] - fonte.getSize() * 2;
	}

}
