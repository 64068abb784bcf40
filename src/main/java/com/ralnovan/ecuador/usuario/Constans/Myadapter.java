/*
 * Shows service types as selectable cards, each with a name, an icon and a fare computed from the
 * trip distance and time given to the constructor. The fare is the base plus the time rate times
 * tiem plus the distance rate times dista, rounded by redondeo and raised to the type's minimum.
 * The selected card is highlighted, and its name and fare are written into MainActivity's static
 * envio_tipo and envio_precio. Tapping a card moves the selection and rebinds the old and new
 * rows.
 */
package com.ralnovan.ecuador.usuario.Constans;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnovan.ecuador.R;
import com.ralnovan.ecuador.usuario.Activities.MainActivity;
import com.ralnovan.ecuador.usuario.Model.tipos;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Myadapter extends RecyclerView.Adapter<Myadapter.MyViewHolder> {
    Context context;

    double dista;
    int tiem;
    int horassistemareserva;


    /**
     * Lets the first bind of the selected row publish the initial fare once; later fares are
     * published by taps.
     */
    boolean unavez=true;

    int selected_position = -1;
    int contador=1;
    int conta=1;
    int strHoracomiezo=2300;
    int strHorafinal=500;

    /**
     * Index of the highlighted card, 0 at start so the first type is preselected.
     */
    private int selectedItem;

    ArrayList<tipos> profiles;
    public Myadapter(Context c,ArrayList<tipos> p, double dista, int tiempo){
        this.dista = dista;
        this.tiem = tiempo;
        this.context=c;
        this.profiles = p;
        selectedItem = 0;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.service_type_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Every bind first resets the card to unselected colours, because a recycled holder may
        // still show the highlight.
        holder.itemView.setTag(profiles.get(position));
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        holder.nombre.setTextColor(context.getResources().getColor(R.color.colordesactivado));

        if (selectedItem == position) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.nombre.setTextColor(context.getResources().getColor(R.color.colorWhite));
            // Each bind of the selected row publishes its type name again, while the fare is
            // published only while unavez is true.
            MainActivity.envio_tipo=profiles.get(position).getNombre();
            if (unavez) {

            Log.d("tipoo"," "+profiles.get(position).getNombre());

            String precio;

            double base=profiles.get(position).getPrecio_base();
            double porcento=profiles.get(position).getPorcentaje_nocturno();
            double minimo=profiles.get(position).getPrecio_minimo();
            double distanciap=profiles.get(position).getPrecio_distancia();
            double tiempop=profiles.get(position).getPrecio_tiempo();

            // One decimal is kept, then "0" is appended and the result goes through redondeo.
            // Examples: 3.46 becomes 3.5, then "3.50", which stays "3.50"; 3.78 becomes "3.80" and
            // then "4.00"; 3.22 becomes "3.20" and then "3.00".
            precio = redondeo(Math.round(obtener_precio(dista,tiem,base,distanciap,tiempop)*10.)/10.+"0");
                // Compared as a number; at or below minimo the fare becomes minimo with a "0"
                // appended, so 2.5 gives "2.50".
                if(Double.parseDouble(precio)<=minimo){
                    precio=minimo +"0";
                }
                MainActivity.envio_precio=precio;
                    Log.e("precioo"," "+ MainActivity.envio_precio);

                    unavez = false;
                }


        }


        holder.nombre.setText(profiles.get(position).getNombre());

        Picasso.get().load(profiles.get(position).getIcono()).into(holder.profilePic);

        String precio;

        double base=profiles.get(position).getPrecio_base();
        double porcento=profiles.get(position).getPorcentaje_nocturno();
        double minimo=profiles.get(position).getPrecio_minimo();
        double distanciap=profiles.get(position).getPrecio_distancia();
        double tiempop=profiles.get(position).getPrecio_tiempo();

        // The same fare is computed for every row, so each card shows its own price.
        precio = redondeo(Math.round(obtener_precio(dista,tiem,base,distanciap,tiempop)*10.)/10.+"0");
        if(Double.parseDouble(precio)<=minimo){
            precio=minimo +"0";
        }

        holder.precio.setText(precio);
        // Captured for the click so that a tap publishes exactly the fare this card displays.
        final String finalPrecio = precio;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.envio_tipo=profiles.get(position).getNombre();
                MainActivity.envio_precio= finalPrecio;

                int previousItem = selectedItem;
                selectedItem = position;


                // Both rows are rebound: the old one loses its highlight and the new one gains it.
                notifyItemChanged(previousItem);
                notifyItemChanged(position);

                Log.e("tipo",MainActivity.envio_tipo);
                Log.e("precio",MainActivity.envio_precio);
            }
        });




    }



    @Override
    public int getItemCount() {
        return profiles.size();
    }
    /**
     * Caches the card, name, price, icon and simbolo views found in service_type_list_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nombre , precio,simbolo;
        ImageView profilePic;
        CardView cardView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.cardview);
            nombre=itemView.findViewById(R.id.servicenombre);
            precio=itemView.findViewById(R.id.serviceprecio);
            profilePic=itemView.findViewById(R.id.serviceimagen);
            simbolo=itemView.findViewById(R.id.dolar);



        }

        @Override
        public void onClick(View view) {
            // Ignore extra clicks
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            // Updating old as well as new positions
            notifyItemChanged(selected_position);
            selected_position = getAdapterPosition();
            notifyItemChanged(selected_position);

        }



    }
    // Rounds the two decimal digits to .00 or .50, or up to the next whole unit above .75
    public String redondeo(String numero) {

        // Any comma is treated as the decimal separator before splitting.
        String corregido = numero.replace(",",".");

        // Expects exactly two digits after the separator: "12.30" gives parte_entera "12" and
        // parte_decimal "30"; a string shorter than three characters makes substring throw.
        String parte_entera = corregido.substring(0,corregido.length()-3);
        String parte_decimal = corregido.substring(corregido.length() - 2);

        int decimal = Integer.parseInt(parte_decimal);

        if(decimal<= 25){
            return parte_entera+".00";
        }else if (decimal <= 50){
            return parte_entera+".50";
        }else if (decimal <=75){
            return parte_entera+".50";
        }else{
            // Only values above 75 carry into the integer part: "3.80" returns "4.00".
            int entera = Integer.parseInt(parte_entera);
            entera = entera + 1;
            return entera+".00";
        }
    }

    /**
     * Example: base 1.0, tiempop 0.1 with tiempo 10 and distanciap 0.5 with distancia 4 gives 1 +
     * 1 + 2 = 4.0.
     */
    public double obtener_precio(double distancia, int tiempo, double base, double distanciap, double tiempop) {
        return base + (tiempop * tiempo) + (distanciap * distancia);
    }
}
