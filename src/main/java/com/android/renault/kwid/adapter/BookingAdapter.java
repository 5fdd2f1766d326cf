/*
 * RecyclerView adapter for the booking history list. Each BookingHistory row shows the customer
 * name, a formatted date and time, the dealer, the car variant and color, the payment mode and
 * status, and two reference ids. The constructor loads three fonts from assets once and wraps them
 * in spans. onBindViewHolder builds SpannableStrings that bold the value part of the date, dealer
 * and car lines, and it colors the status by outcome.
 */
package com.android.renault.kwid.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.renault.kwid.model.BookingHistory;
import com.android.renault.kwid.utills.CustomTypefaceSpan;
import com.android.renault.kwid.utills.Logger;
import com.renault.kwid.R;

import java.util.ArrayList;
import java.util.Locale;

import hirondelle.date4j.DateTime;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {

    private Context context;
    private ArrayList<BookingHistory> bookings;
    /**
     * Built once per adapter; the same span objects are reused on every row's text.
     */
    private CustomTypefaceSpan boldSpan, regularSpan, lightSpan;

    public BookingAdapter(Context context, ArrayList<BookingHistory> bookings) {
        this.context = context;
        this.bookings = bookings;
        // Typeface.createFromAsset throws when the font file is missing from assets/fonts, so the
        // adapter cannot be built without all three files.
        boldSpan = new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "fonts/RenaultLife-Bold.ttf"));
        lightSpan = new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "fonts/RenaultLife-Light.ttf"));
        regularSpan = new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "fonts/RenaultLife-Regular.ttf"));
    }

    @Override
    public BookingAdapter.BookingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.booking_list_item, viewGroup, false);
        return new BookingAdapter.BookingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BookingAdapter.BookingViewHolder bookingViewHolder, final int position) {
        if (bookings != null) {
            bookingViewHolder.nameFrom.setText(bookings.get(position).getName());
            // The stored date string goes to date4j, and the two patterns split it into a date
            // part (two-digit day, English month abbreviation, four-digit year) and a 12-hour time
            // with AM/PM.
            DateTime parsedDate = new DateTime(bookings.get(position).getDate());
            final String bookingDate = parsedDate.format("DD-MMM-YYYY", Locale.ENGLISH);
            final String time = " (" + parsedDate.format("hh12:mm a", Locale.ENGLISH) + ")";
            final String dateTime = bookingDate + time;
            final String dealer = "Dealer " + bookings.get(position).getDealerName();
            final String carDesc = "Car variant & color " + bookings.get(position).getVariant() + ", " + bookings.get(position).getColor();

            SpannableStringBuilder dateTimeWrapper = new SpannableStringBuilder();
            SpannableString dateTimeText = new SpannableString(dateTime);
            // The bold span ends one character before "(", which is the end of the date. An
            // 11-character date puts the space at index 11 and "(" at 12, so the span covers
            // indices 0 to 10 and the time stays regular.
            dateTimeText.setSpan(boldSpan, 0, dateTime.indexOf("(") - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            dateTimeWrapper.append(dateTimeText);

            SpannableStringBuilder dealerNameWrapper = new SpannableStringBuilder();
            SpannableString dealerNameText = new SpannableString(dealer);
            // Index 6 is just past "Dealer", so the bold run covers the separating space and the
            // whole dealer name up to the end of the text.
            int dealerStartIndex = 6;
            dealerNameText.setSpan(boldSpan, dealerStartIndex, dealerNameText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            dealerNameWrapper.append(dealerNameText);

            SpannableStringBuilder carDescWrapper = new SpannableStringBuilder();
            SpannableString carDescText = new SpannableString(carDesc);
            // Computed from the label itself, so the bold run starts exactly at the variant and
            // runs through the color.
            int carDescStartIndex = "Car variant & color ".length();
            carDescText.setSpan(boldSpan, carDescStartIndex, carDesc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            carDescWrapper.append(carDescText);

            bookingViewHolder.dateTime.setText(dateTimeText);
            // Payment mode "COD" in any letter case is shown as PARTNER; every other value,
            // including null, shows ONLINE.
            if ("COD".equalsIgnoreCase(bookings.get(position).getPaymentMode())) {
                bookingViewHolder.paymentMode.setText("PARTNER");
            } else {
                bookingViewHolder.paymentMode.setText("ONLINE");
            }
            // Upper-casing with English rules keeps the result independent of the device locale,
            // which matters for letters such as the Turkish dotted i.
            bookingViewHolder.paymentStatus.setText(bookings.get(position).getPaymentStatus().toUpperCase(Locale.ENGLISH));
            // Only "success" or "request received", ignoring case, turn green; any other status is
            // shown in red.
            if ("success".equalsIgnoreCase(bookings.get(position).getPaymentStatus()) ||
                    "request received".equalsIgnoreCase(bookings.get(position).getPaymentStatus())) {
                bookingViewHolder.paymentStatus.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
            } else {
                bookingViewHolder.paymentStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            }
            bookingViewHolder.dealer.setText(dealerNameText);
            bookingViewHolder.carDescription.setText(carDescText);
            // The reference line shows getTransactionId and the last line shows
            // getPayuTransactionId.
            bookingViewHolder.referenceId.setText(bookings.get(position).getTransactionId());
            bookingViewHolder.transactionId.setText(bookings.get(position).getPayuTransactionId());
        } else {
            Logger.errorMessage("Data is null in list ");
        }
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    /**
     * Caches the eight row views, looked up once per inflated row.
     */
    static class BookingViewHolder extends RecyclerView.ViewHolder {

        public TextView nameFrom;
        public TextView dateTime;
        public TextView carDescription;
        public TextView paymentMode;
        public TextView paymentStatus;
        public TextView referenceId;
        public TextView dealer;
        public TextView transactionId;

        public BookingViewHolder(View itemView) {
            super(itemView);
            nameFrom = (TextView) itemView.findViewById(R.id.name_from);
            dateTime = (TextView) itemView.findViewById(R.id.dateTime);
            carDescription = (TextView) itemView.findViewById(R.id.booked_car_description);
            paymentMode = (TextView) itemView.findViewById(R.id.payment_mode);
            paymentStatus = (TextView) itemView.findViewById(R.id.payment_status);
            referenceId = (TextView) itemView.findViewById(R.id.booking_reference_id);
            dealer = (TextView) itemView.findViewById(R.id.booking_dealer);
            transactionId = (TextView) itemView.findViewById(R.id.payu_transaction_id);
        }
    }
}
