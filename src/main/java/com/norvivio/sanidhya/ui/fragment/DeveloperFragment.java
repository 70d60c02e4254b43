/*
 * Shows two developer photos and a contact form that posts a visitor's message to the server. The
 * contact button opens a dialog whose Send button checks the inputs, then closes it and calls
 * developerContact. That method opens a progress dialog and enqueues the request, and the callback
 * turns the same dialog into a success or error message. The entered values and the progress
 * dialog live in fields shared by these steps.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.api.APIClient;
import com.norvivio.sanidhya.api.RetrofitCallbacks;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class DeveloperFragment extends Fragment {
    Context context;
    AppCompatButton btnContact;
    AppCompatButton btnSend;
    CircleImageView img1, img2;
    /**
     * Created by showSuccessErrorDialog; the two JoinDialog methods only restyle this instance, so
     * they must run after it, as they do inside the request callback.
     */
    SweetAlertDialog dialogSuccessError;
    AppCompatEditText txtName, txtMobile, txtEmail, txtMessage;

    /**
     * Set from the trimmed form inputs on each Send press and read by developerContact when
     * building the request.
     */
    String name, mobile, email, message;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.fragment_developer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setListener();
    }

    private void init(View view) {
        btnContact = view.findViewById(R.id.btnContact);
        img1 = view.findViewById(R.id.imgProfile);
        img2 = view.findViewById(R.id.imgProfile2);
        // Both images use the generic user drawable while loading and if loading fails.
        Glide.with(context)
                .load(R.drawable.arjan)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(img1);
        Glide.with(context)
                .load(R.drawable.ajay)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(img2);
    }

    private void setListener() {
        btnContact.setOnClickListener(view -> openContactDialog());
    }

    private void openContactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because the dialog supplies its own window, so layout
        // parameters on the layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_developer_contact, null);
        builder.setView(view);

        // These fields are rebound to the new dialog's views each time it opens, so Send reads the
        // form that is currently open.
        txtName = view.findViewById(R.id.name);
        txtMobile = view.findViewById(R.id.mobile);
        txtEmail = view.findViewById(R.id.email);
        txtMessage = view.findViewById(R.id.message);
        btnSend = view.findViewById(R.id.btnSend);

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

        btnSend.setOnClickListener(view1 -> {
            name = txtName.getText().toString().trim();
            mobile = txtMobile.getText().toString().trim();
            email = txtEmail.getText().toString().trim();
            message = txtMessage.getText().toString().trim();
            // Checks run in order and only the first failure is reported; for example a name with
            // mobile 98765 fails the length test and shows the valid-number message. Email is
            // optional: an empty field skips the pattern check.
            if (name.length() == 0) {
                Toasty.error(context, "Please Enter Name", Toast.LENGTH_SHORT, true).show();
            } else if (mobile.length() == 0) {
                Toasty.error(context, "Please Enter Mobile Number", Toast.LENGTH_SHORT, true).show();
            } else if (mobile.length() != 10) {
                Toasty.error(context, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT, true).show();
            } else if (!email.isEmpty() && isValidEmail(email) == false) {
                Toasty.error(context, "Please Enter Valid Email", Toast.LENGTH_SHORT, true).show();
            } else {
                // The form is closed before sending, so after an error reply the user must reopen
                // it and type again.
                alertDialog.dismiss();
                developerContact();
            }
        });
    }

    /**
     * matches() requires the whole string to fit the platform's email pattern, not just a part of
     * it.
     */
    public static boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void developerContact() {
        // Must come before the request so dialogSuccessError exists when the reply restyles it.
        showSuccessErrorDialog("Sending...");
        RetrofitCallbacks callback = new RetrofitCallbacks<String>(context) {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    // isSuccessful accepts any 2xx code, but only 200 counts as sent; a 201 or 204
                    // falls to the error branch.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        Toasty.success(context, "Your message was sent successfully", Toast.LENGTH_SHORT, true).show();
                        showSuccessJoinDialog("congratulations", "Your message has been sent successfully, developer will contact you soon");
                    } else {
                        Toasty.error(context, "Something went wrong, Please try again", Toast.LENGTH_SHORT, true).show();
                        showErrorJoinDialog("Opps", "Something went wrong, Please try again");
                    }
                } else {
                    Toasty.error(context, "Something went wrong, Please try again", Toast.LENGTH_SHORT, true).show();
                    showErrorJoinDialog("Opps", "Something went wrong, Please try again");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                super.onFailure(call, t);
                Toasty.error(context, "Something went wrong, Please try again", Toast.LENGTH_SHORT, true).show();
                showErrorJoinDialog("Opps", "Something went wrong, Please try again");
            }
        };

        // Sends the four values captured on the last Send press; an empty email is passed as an
        // empty string.
        Call<String> call = APIClient.getApiInterface().developerContact(name, mobile, email, message);
        call.enqueue(callback);
    }

    void showSuccessJoinDialog(String title, String body) {
        // Turns the progress dialog into a success message in place; with cancel off, back or
        // outside taps do not dismiss it.
        dialogSuccessError.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        dialogSuccessError.setTitleText(title);
        dialogSuccessError.setContentText(body);
        dialogSuccessError.setCancelable(false);
    }

    void showErrorJoinDialog(String title, String body) {
        dialogSuccessError.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialogSuccessError.setTitleText(title);
        dialogSuccessError.setContentText(body);
        dialogSuccessError.setCancelable(false);
    }

    void showSuccessErrorDialog(String title) {
        // A new instance replaces any earlier one on each send, so later restyling affects only
        // the newest dialog.
        dialogSuccessError = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialogSuccessError.setTitleText(title);
        dialogSuccessError.setCancelable(false);
        dialogSuccessError.show();
    }
}
