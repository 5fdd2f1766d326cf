/*
 * Binds stored notifications to list rows, reusing row views through a ViewHolder kept in a keyed
 * view tag. Each row shows title, message, a fixed placeholder icon, the date, and a background
 * chosen by the opened flag. Rows with a launch URL open it in an ACTION_VIEW activity when
 * clicked. After a successful launch the row is marked opened in the database and the list is
 * rebound, so it switches to the read colour.
 */
package com.daldelia.notification.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelia.notification.AppResources;
import com.daldelia.notification.NotificationModel.NotificationOneSignalModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationListAdapter extends BaseAdapter {

    private Context context;
    private List<NotificationOneSignalModel> notifications;
    private LayoutInflater inflater;

    private int placeholderIconResId;
    private int extraResId;

    /**
     * Parsed by Color.parseColor on every bind. The leading byte is alpha, in #AARRGGBB form.
     */
    private String readBackgroundColor = "#26ffffff";//ARGB for read notification BackgroundColor
    private String unreadBackgroundColor = "#CD000000";//ARGB for un_read notification BackgroundColor

    public NotificationListAdapter(Context c, List<NotificationOneSignalModel> list, int placeholderIconResId, int extraResId){
        context = c;
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.extraResId = extraResId;
        this.placeholderIconResId = placeholderIconResId;
        notifications = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a caller that changes it must call
        // notifyDataSetChanged before the next layout pass.
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the ID, so IDs are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Its child views are looked up
        // once and cached in a ViewHolder tagged onto the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.Layout.notification_list_item_module, null, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(AppResources.Id.notification_title1);
            holder.messageView = (TextView) convertView.findViewById(AppResources.Id.notification_text1);
            holder.itemLayout = (LinearLayout) convertView.findViewById(AppResources.Id.notification_item1);
            holder.iconView = (ImageView) convertView.findViewById(AppResources.Id.notification_icon1);
            holder.timeView = (TextView) convertView.findViewById(AppResources.Id.notification_time1);
            convertView.setTag(AppResources.Id.buzzviewholder, holder);
        } else
            holder = (ViewHolder) convertView.getTag(AppResources.Id.buzzviewholder);
        final NotificationOneSignalModel model = notifications.get(position);

        holder.titleView.setText(model.title);
        holder.messageView.setText(model.message);

        // Always the placeholder passed to the constructor; the model's icon fields are not shown.
        holder.iconView.setImageResource(this.placeholderIconResId);//set Notification item icon
        //Dynamic support of setting notification read and unread background
        if(model.opened==0){
            holder.itemLayout.setBackgroundColor(Color.parseColor(unreadBackgroundColor));
        }
        else if(model.opened==1){
            holder.itemLayout.setBackgroundColor(Color.parseColor(readBackgroundColor));
        }

        // For example, notiTime 0 formats as "01 Jan 1970 " in UTC, with a trailing space. The
        // default time zone decides the calendar day shown.
        Date date = new Date(model.notiTime);
        // Locale.ENGLISH keeps month abbreviations in English whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy ", Locale.ENGLISH);
        String dateText = dateFormat.format(date);
        holder.timeView.setText(dateText);//set time view text values

        // Only rows with a launch URL are clickable.
        if(model.launchURL!=null) {
            holder.itemLayout.setTag(Integer.valueOf(position));
            final ViewHolder clickHolder = holder;//make holder as final for button listener
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // markOpened runs only after startActivity returns. If no activity handles
                        // the URI, the row stays unread and a toast is shown instead.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(model.launchURL));
                        context.startActivity(i);
                        ((Integer) clickHolder.itemLayout.getTag()).intValue();
                        NotificationOneSignalModel.markOpened(model);//Mark model as opened IN SQLITE
                        // Rebinds visible rows. Because model is the same object held in the list,
                        // its opened flag is already 1, and the row picks up the read background.
                        notifyDataSetChanged();
                    } catch (ActivityNotFoundException e) {

                        Toast.makeText(context, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
        }//end of if launchURL
        else
        {
            // Clears any listener left on a recycled row, so a row without a URL never opens the
            // previous item's link.
            holder.itemLayout.setOnClickListener(null);
        }
        return convertView;
    }//getView method finished

    /**
     * Caches a row's child views so a rebind skips the findViewById calls.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView messageView;
        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView timeView;
    }
}
