/*
 * Home tab: inflates its layout, then registers itself as the single click listener for ten
 * buttons. onClick maps each button id to a TipoJogo constant and starts an activity with that
 * constant's name in the "tipo" extra. The seven plain PICK types open DesdobramentoActivity. The
 * three column types, PICK3C, PICK4C and PICK7C, open DesdobramentoColunasActivity.
 */
package br.com.telreto.lotterywheeling.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import br.com.telreto.lotterywheeling.DesdobramentoActivity;
import br.com.telreto.lotterywheeling.DesdobramentoColunasActivity;
import br.com.telreto.lotterywheeling.R;

import core.desdobramento.model.TipoJogo;

public class TabFragmentHome extends Fragment implements View.OnClickListener {

	private static final String TAG = "====";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated view is not attached to container here; it is returned to the fragment
		// machinery instead.
		View view = inflater.inflate(R.layout.fragment_tab_homev3, container, false);

		Button btnDesPick3 = view.findViewById(R.id.btnDesPick3);
		Button btnDesPick4 = view.findViewById(R.id.btnDesPick4);
		Button btnDesPick5 = view.findViewById(R.id.btnDesPick5);
		Button btnDesPick6 = view.findViewById(R.id.btnDesPick6);
		Button btnDesPick7 = view.findViewById(R.id.btnDesPick7);
		Button btnDesPick10 = view.findViewById(R.id.btnDesPick10);
		Button btnDesPick15 = view.findViewById(R.id.btnDesPick15);

		Button btnDesPick3c = view.findViewById(R.id.btnDesPick3c);
		Button btnDesPick4c = view.findViewById(R.id.btnDesPick4c);
		Button btnDesPick7c = view.findViewById(R.id.btnDesPick7c);

		// Every button shares this one listener, and onClick tells them apart by view id.
		btnDesPick3.setOnClickListener(this);
		btnDesPick4.setOnClickListener(this);
		btnDesPick5.setOnClickListener(this);
		btnDesPick6.setOnClickListener(this);
		btnDesPick7.setOnClickListener(this);
		btnDesPick10.setOnClickListener(this);
		btnDesPick15.setOnClickListener(this);

		btnDesPick3c.setOnClickListener(this);
		btnDesPick4c.setOnClickListener(this);
		btnDesPick7c.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {

		// Clicks from any view that is not a Button are ignored, and nothing is started for them.
		if (v instanceof Button) {
			Intent intent = null;

			Button button = (Button) v;

			if (button.getId() == R.id.btnDesPick3) {
				intent = new Intent(getActivity(), DesdobramentoActivity.class);
				// The extra carries the enum constant's name as a String, for example "PICK3",
				// rather than the enum value itself.
				intent.putExtra("tipo", TipoJogo.PICK3.name());

			} else if (button.getId() == R.id.btnDesPick4) {
				intent = new Intent(getActivity(), DesdobramentoActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK4.name());

			} else if (button.getId() == R.id.btnDesPick5) {
				intent = new Intent(getActivity(), DesdobramentoActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK5.name());

			} else if (button.getId() == R.id.btnDesPick6) {
				intent = new Intent(getActivity(), DesdobramentoActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK6.name());

			} else if (button.getId() == R.id.btnDesPick7) {
				intent = new Intent(getActivity(), DesdobramentoActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK7.name());

			} else if (button.getId() == R.id.btnDesPick10) {
				intent = new Intent(getActivity(), DesdobramentoActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK10.name());

			} else if (button.getId() == R.id.btnDesPick15) {
				intent = new Intent(getActivity(), DesdobramentoActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK15.name());

			} else if (button.getId() == R.id.btnDesPick3c) {
				// The column variants go to a separate activity, though they still use the same
				// "tipo" key.
				intent = new Intent(getActivity(), DesdobramentoColunasActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK3C.name());

			} else if (button.getId() == R.id.btnDesPick4c) {
				intent = new Intent(getActivity(), DesdobramentoColunasActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK4C.name());

			} else if (button.getId() == R.id.btnDesPick7c) {
				intent = new Intent(getActivity(), DesdobramentoColunasActivity.class);
				intent.putExtra("tipo", TipoJogo.PICK7C.name());

			} else {
				// Any other Button wired to this listener throws here, so a new button needs its
				// own branch above.
				throw new IllegalStateException("Unexpected value: " + button.getId());
			}

			// intent is never null at this point, because every branch above either assigns it or
			// throws.
			startActivity(intent);

		}
	}

}
