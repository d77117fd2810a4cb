package br.com.telreto.lotterywheeling.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import br.com.telreto.lotterywheeling.R;
import br.com.telreto.lotterywheeling.util.UtilsDroid;

import core.desdobramento.model.Jogo;
import core.desdobramento.model.TipoJogo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GeraPdfSimplesActivity {

	public static final String ARG_JOGO = "jogo";

	private Activity context;
	private Jogo jogo;

	private static final String TAG = "====";
	private String nomeArquivo;

	public GeraPdfSimplesActivity(Activity context, Jogo jogo) {
		this.jogo = jogo;
		this.context = context;

	}

	/**
	 * Writes the cards PDF into the public Downloads folder and then shows a success dialog. On any
	 * exception the partial file is deleted and a message says that the PDF was not saved.
	 */
	public void gerarPDF() {

		FileOutputStream outputStream = null;
		File file = null;

		try {
			File pastadownloads = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS);

			// Timestamps have one-second resolution. Two exports in the same second get the same
			// name, and the second overwrites the first because append is false.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());

			nomeArquivo = String.format(Locale.ENGLISH, "%s_%s_%s.pdf", context.getString(R.string.cartelas), TipoJogo.getText(jogo.getDesdobramento().getTipoJogo(), false), timeStamp);

			file = new File(pastadownloads, nomeArquivo);
			outputStream = new FileOutputStream(file, false);

			String nomeJogo = jogo.getNome();
			String titulo = jogo.getDesdobramento().getTitulo();

			// Only the listed types write content. Any other type leaves the file empty but still
			// reaches the success dialog.
			switch (jogo.getTipo()) {
				case PICK15:
				case PICK50:
				case PICK10:
				case PICK3:
				case PICK3C:
				case PICK4:
				case PICK4C:
				case PICK5:
				case PICK6:
				case PICK7C:
				case PICK7:
					new CartelaBasicaPdf(outputStream, nomeJogo, titulo, jogo.getCartelas()).gerar();
					break;
				default:
					break;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.cria_pdf_success_title));
			builder.setMessage(context.getString(R.string.cria_pdf_success_text1) + nomeArquivo + context.getString(R.string.cria_pdf_success_text2));
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.button_ok, null);

			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null)
				file.delete();
			UtilsDroid.INSTANCE.showToast(context, context.getString(R.string.cria_pdf_error), true, 2);
		} finally {

			// Runs only if the stream was opened. The scanner broadcast comes after close so it
			// indexes the finished file, and only if a failure has not deleted it. Failures here are
			// ignored.
			if (outputStream != null) {

				try {
					outputStream.close();

					// let the media scanner index the new file
					if (file.exists())
						context.sendBroadcast(
							new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
					);

				} catch (Exception ex) {
				}

			}
		}
	}


}
