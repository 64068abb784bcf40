/*
 * Draws a route on a GoogleMap as two stacked polylines and animates them in a loop. A first set
 * grows the black foreground line point by point along the route, then a sweep trims it from the
 * start until the route is left all grey. After that, a second set fades the foreground from grey
 * to black and repeats the sweep, restarting itself each time it ends. One shared instance holds
 * the polylines and animator sets, so each call to animateRoute tears down the previous lines and
 * animations before drawing the new route.
 */
package com.ralnovan.ecuador.usuario.Constans;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class MapAnimator {
    private Context mContext;
    private Polyline foregroundPolyline,backgroundPolyline;
    private AnimatorSet firstRunAnimSet,secondLoopRunAnimSet;
    private PolylineOptions optionsForeground;
    /**
     * Grey used for the background line and for the foreground at the end of each sweep.
     */
    static final int GREY = Color.parseColor("#FFA7A6A6");

    /**
     * Created lazily by getInstance and reused from then on.
     */
    private static MapAnimator mapAnimator;
    private MapAnimator(){

    }

    public static MapAnimator getInstance(){
        if(mapAnimator == null){
            mapAnimator = new MapAnimator();
        }
        return  mapAnimator;
    }


    /**
     * directionPoints must hold at least one point, since get(0) throws on an empty list. The
     * context is reduced to the application context so the shared instance does not keep the
     * caller's Activity.
     */
    public void  animateRoute(final GoogleMap mMap,final List<LatLng> directionPoints, final Context mContext ){
        this.mContext=mContext.getApplicationContext();

        if(firstRunAnimSet == null){
            firstRunAnimSet=new AnimatorSet();
        }else{
            // Listeners are removed before end() so that ending the old set does not fire its
            // onAnimationEnd and restart the old loop; cancel then stops it and a fresh set
            // replaces it.
            firstRunAnimSet.removeAllListeners();
            firstRunAnimSet.end();
            firstRunAnimSet.cancel();
            firstRunAnimSet=new AnimatorSet();
        }
        if(secondLoopRunAnimSet == null){
            secondLoopRunAnimSet=new AnimatorSet();
        }else{
            secondLoopRunAnimSet.removeAllListeners();
            secondLoopRunAnimSet.end();
            secondLoopRunAnimSet.cancel();
            secondLoopRunAnimSet=new AnimatorSet();
        }
        // Old lines are removed before new ones are added, so this instance shows one route at a
        // time.
        if(foregroundPolyline != null){
            foregroundPolyline.remove();
        }
        if(backgroundPolyline != null){
            backgroundPolyline.remove();
        }

        // Both lines start with only the first route point, 4 dp wide in pixels.
        backgroundPolyline=mMap.addPolyline(new PolylineOptions().add(directionPoints.get(0)).color(GREY).width(dipToPixels(mContext,4f)));
        optionsForeground = new PolylineOptions().add(directionPoints.get(0)).color(Color.BLACK).width(dipToPixels(mContext,4f));

        foregroundPolyline=mMap.addPolyline(optionsForeground);


        // Sweep animator: the percentage from 0 to 100 decides how many leading points are
        // dropped.
        ValueAnimator foregroundAnim = ValueAnimator.ofInt(0,100);
        foregroundAnim.setDuration(2000);
        foregroundAnim.setInterpolator(new DecelerateInterpolator());

        foregroundAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                List<LatLng> points = backgroundPolyline.getPoints();
                int percentValue = (int)valueAnimator.getAnimatedValue();
                int size = points.size();
                // Example: with 200 points at 25%, newPoints is 50, so points 0 to 49 are cut and
                // the foreground shows the last 150; at 100% every point is cut and the line is
                // empty.
                int newPoints = (int)(size * (percentValue/100.0f));
                // drop the leading part of the route that has already been swept
                points.subList(0,newPoints).clear();

                foregroundPolyline.setPoints(points);
            }
        });
        foregroundAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When a sweep ends, the foreground becomes the full grey route, which is the
                // state greyToBlackAnim starts from.
                foregroundPolyline.setColor(GREY);
                foregroundPolyline.setPoints(backgroundPolyline.getPoints());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Fades the full-length foreground from grey to black over 1200 ms before the next sweep.
        ValueAnimator greyToBlackAnim = ValueAnimator.ofObject(new ArgbEvaluator(),GREY,Color.BLACK);
        greyToBlackAnim.setInterpolator(new AccelerateInterpolator());
        greyToBlackAnim.setDuration(1200);
        greyToBlackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                foregroundPolyline.setColor((int)valueAnimator.getAnimatedValue());
            }
        });

        // Animates the property routeIncreaseForward, so ObjectAnimator calls
        // setRouteIncreaseForward with each interpolated LatLng, and RouteEvaluator supplies
        // positions between consecutive route points. Renaming either side breaks the reflective
        // setter lookup.
        ObjectAnimator route0Anim=ObjectAnimator.ofObject(this,"routeIncreaseForward",new RouteEvaluator(),directionPoints.toArray());
        route0Anim.setInterpolator(new AccelerateDecelerateInterpolator());
        route0Anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Copies the grown foreground into the background, so the grey line holds the same
                // densely sampled points that the sweep then trims.
                backgroundPolyline.setPoints(foregroundPolyline.getPoints());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        route0Anim.setDuration(1600);

        // Grow first, then sweep; when both finish, the listener below hands over to the loop set.
        firstRunAnimSet.playSequentially(route0Anim,foregroundAnim);
        firstRunAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                secondLoopRunAnimSet.start();
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The same foregroundAnim instance also runs here, after the colour fade, and the 200 ms
        // delay applies before every restart.
        secondLoopRunAnimSet.playSequentially(greyToBlackAnim,foregroundAnim);

        secondLoopRunAnimSet.setStartDelay(200);
        secondLoopRunAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restarting from its own end listener keeps the loop running until the next
                // animateRoute removes this listener.
                secondLoopRunAnimSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        firstRunAnimSet.start();

    }

    /**
     * Appends one point per animation frame, so the foreground traces the route as far as the
     * animator has reached.
     */
    public void setRouteIncreaseForward(LatLng point){
        List<LatLng> points = foregroundPolyline.getPoints();
        points.add(point);
        foregroundPolyline.setPoints(points);
    }

    public class RouteEvaluator implements TypeEvaluator<LatLng>{

            @Override
            public LatLng evaluate(float t, LatLng startValue, LatLng endValue) {
                // Linear interpolation per axis: t = 0.5 between latitudes 0 and 2 gives 1.
                double lat = startValue.latitude + (endValue.latitude - startValue.latitude)*t;
                double lng = startValue.longitude + (endValue.longitude - startValue.longitude)*t;
                return new LatLng(lat,lng);
            }
    }

    /**
     * Example: 4 dp at a density of 2.0 gives 8 px; the int cast drops any fraction.
     */
    public static int dipToPixels(Context context, float dipValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, context.getResources().getDisplayMetrics());
    }
}
