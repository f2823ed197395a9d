/*
 * Gets a parcelled VideoModel through its arguments and builds an AlertDialog with the video's
 * title. Its body is one formatted string filled from the video's fields, with the size turned
 * into readable text and the status turned into a label through CustomApp.mStatusMap.
 */
package lanrofen.pro.prodl.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;

import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.model.VideoModel;

/**
 * Shows what a video row knows: file, folder, size, format, duration, status and source.
 */
public class DetailDialogFragment extends DialogFragment {
    public static final String TAG = DetailDialogFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Values go in the arguments bundle because the framework recreates fragments with the
     * no-argument constructor and restores that bundle.
     */
    public static DetailDialogFragment newInstance(VideoModel param1, String param2) {
        DetailDialogFragment fragment = new DetailDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read back from the bundle, so the dialog can be rebuilt after a re-creation.
        VideoModel video = getArguments().getParcelable(ARG_PARAM1);
        // A null parent is passed because the AlertDialog supplies the container through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_detail, null);
        ((TextView) view.findViewById(R.id.text_view_details)).setText(getString(R.string.details_format,
                video.getFileName(), video.getLocation(), ConvertUtils.convertByteToStr(video.getFileSize()),
                video.getFormatName(), video.getFormatResolution(), video.getDuration(),
                CustomApp.mStatusMap.get(video.getStatus()), video.getVideoUrl()));
        return new AlertDialog.Builder(getActivity())
                .setTitle(video.getTitle())
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
