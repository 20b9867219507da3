/*
 * Finds the device's location and turns it into an Address. findLastKnownLocation picks the most
 * accurate cached fix from the enabled providers. fetchLocation2 does its work on a new thread. It
 * chooses a provider based on the granted permissions, then reverse-geocodes a cached fix. When no
 * provider or no fix is available, it instead forward-geocodes the name string from
 * TelephonyUtil.l(context).c(). Every lookup that yields an Address stores a locality through
 * configs.c().k before handing results to the LocationCallback.
 */
package com.calldorado.ui.aftercall.card_list;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.util.TelephonyUtil;

import java.util.List;
import java.util.Locale;

import unnamed.FcW;

public class LocationApi {
    public final String logTag = LocationApi.class.getSimpleName();

    /**
     * Either argument may be null. Location is null on the name-lookup paths, and address is null
     * when reverse geocoding finds nothing or fails.
     */
    public interface LocationCallback {
        void onLocationResult(Address address, Location location);
    }

    /**
     * Returns the same result as findLastKnownLocation. fetchLocation2 uses it as a fallback when
     * the chosen provider has no cached fix.
     */
    public static Location getLastKnownLocation(Context context) {
        return findLastKnownLocation(context);
    }

    /**
     * Example: a GPS fix with 20 m accuracy and a network fix with 500 m gives the GPS fix,
     * because the smaller accuracy radius wins. Returns null if no enabled provider has a cached
     * fix.
     */
    public static Location findLastKnownLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = lm.getProviders(true);

            Location l = null;

            // keep the most accurate last known location among the enabled providers
            for (String provider : providers) {
                // The permission check runs inside the loop, so an empty provider list returns
                // null without checking. Either fine or coarse permission is enough to go on.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                Location loc = lm.getLastKnownLocation(provider);

                if (loc == null) {
                    continue;
                }

                if (l == null || loc.getAccuracy() < l.getAccuracy()) {
                    l = loc;
                }
            }
            return l;
        } catch (Exception e) {
        }
        // Reached only after an exception in the block above, such as a null LocationManager, so
        // callers must handle null.
        return null;
    }

    /**
     * Works on a background thread because Geocoder lookups block. Depending on the path, the
     * callback runs posted on the main thread or directly on a worker thread. Some exits return
     * without calling it at all: no LocationManager or a NullPointerException while choosing a
     * provider. An exception caught by the outer catch calls it with nulls.
     */
    public void fetchLocation2(final Context context, final LocationCallback callback) {
        // fetchLocation2 returns at once. Every result comes later through the callback.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Read once here. configs.c() supplies the fallback locality and receives the
                    // chosen one on each path that finds an Address.
                    Configs configs = CalldoradoApplication.J(context).C();

                    final boolean permissionCoarseLocation = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                    final boolean permissionFineLocation = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

                    FcW.k(logTag, "fetchLocation()    permissionCoarseLocation = "+ permissionCoarseLocation+ ",   permissionFineLocation = " + permissionFineLocation);

                    String provider;
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    if (locationManager == null) {
                        FcW.k(logTag, "locationManager is null");
                        return;
                    }

                    Criteria criteria = new Criteria();
                    // Excludes providers that may incur a monetary cost.
                    criteria.setCostAllowed(false);
                    try {
                        provider = null;
                        // Coarse accuracy is tried first. Fine is tried only if coarse permission
                        // is missing or no enabled provider meets it. Example: fine granted and
                        // coarse denied goes straight to the fine criteria.
                        if (permissionCoarseLocation) {
                            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                            provider = locationManager.getBestProvider(criteria, true);
                        }
                        if (provider == null && permissionFineLocation) {
                            criteria.setAccuracy(Criteria.ACCURACY_FINE);
                            provider = locationManager.getBestProvider(criteria, true);
                        }
                    } catch (NullPointerException e) {
                        return;
                    }

                    // With no usable provider, it geocodes a name instead of coordinates.
                    if (provider == null) {
                        FcW.k(logTag, "Unable to fetch a location provider");
                        if (context == null && callback != null) {
                            callback.onLocationResult(null, null);
                        }

                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                        // Without that name string, this path returns and the callback is never
                        // called.
                        if (TelephonyUtil.l(context) == null || TelephonyUtil.l(context).c() == null) {
                            return;
                        }

                        // At most one result. The lookup blocks and can throw. Exceptions reach
                        // the outer catch, which calls the callback with nulls.
                        List<Address> addresses = geocoder.getFromLocationName(TelephonyUtil.l(context).c(), 1);

                        // Only the first Address is used. A found Address goes to the callback via
                        // the main-thread Handler, while an empty result below is delivered
                        // directly on this worker thread.
                        if (addresses != null && addresses.size() > 0) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Order of choice: the address's locality, else its country name, else
                            // the value from configs.c().v(). Example: an address with no locality
                            // but a country name stores the country name.
                            String locality = addresses.get(0).getLocality() == null?addresses.get(0).getCountryName():addresses.get(0).getLocality();
                            if(locality == null) locality = configs.c().v();

                            FcW.k(logTag, "locality= " +locality);
                            // k runs before the post, so the callback always runs after the new
                            // locality has been handed to configs.
                            configs.c().k(locality);
                            Runnable postExecute = () -> {
                                if (callback != null) {
                                    callback.onLocationResult(addresses.get(0), null);
                                }
                            };
                            handler.post(postExecute);
                        } else {
                            if (callback != null) {
                                callback.onLocationResult(null, null);
                            }
                        }

                        return;
                    }

                    Location location;

                    FcW.k(logTag, "weather test 1" + "    provider = " + provider);
                    // Uses the chosen provider's cached fix first, then the most accurate cached
                    // fix from any enabled provider. No new fix is requested, so a device with
                    // nothing cached takes the name-lookup branch.
                    location = locationManager.getLastKnownLocation(provider);
                    if (location == null) location = LocationApi.getLastKnownLocation(context);

                    FcW.k(logTag, "fetchLocation: " + location);

                    if (location != null) {
                        FcW.k(logTag, "weather test 2");
                        FcW.k(logTag, "Latitude = " + location.getLatitude());
                        FcW.k(logTag, "Longtitude = " + location.getLongitude());

                        try {
                            Geocoder geocoder; // Geocoder handles geocoding and reverse geocoding
                            List<Address> addresses; // addresses obtained from Geocoder
                            geocoder = new Geocoder(context, Locale.getDefault());

                            if (context == null) {
                                callback.onLocationResult(null, null);
                            }

                            // The same TelephonyUtil check also gates reverse geocoding. If it
                            // fails, the fix is delivered directly on this thread with a null
                            // address.
                            if (TelephonyUtil.l(context) == null || TelephonyUtil.l(context).c() == null) {
                                if (callback != null) {
                                    callback.onLocationResult(null, location);
                                }
                                return;
                            }
                            // Reverse lookup of the fix's coordinates. It blocks, and any
                            // exception lands in the catch below.
                            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // Here 1 represent max location result to returned

                            if (addresses != null && addresses.size() > 0) {
                                Address address = addresses.get(0);

                                // Starts empty, so a null Address leaves an empty locality, and
                                // the configs fallback is not applied.
                                String locality = "";
                                if (address != null) {
                                    locality = address.getLocality() == null?address.getCountryName():address.getLocality();
                                    FcW.k(logTag, "address.getLocality() = " + address.getLocality());
                                    FcW.k(logTag, "address.getCountryName() = " + address.getCountryName());
                                }
                                if(locality == null) locality = configs.c().v();

                                FcW.k(logTag, "locality= " + locality);
                                configs.c().k(locality);
                                FcW.a(logTag, locality);

                                Handler handler = new Handler(Looper.getMainLooper());
                                // location is reassigned above, so it is not effectively final. It
                                // must be copied before the lambda can capture it.
                                final Address finalAddress = address;
                                final LocationCallback finalCallback = callback;
                                final Location finalLocation = location;
                                Runnable postExecute = () -> {
                                    if (finalCallback != null) {
                                        finalCallback.onLocationResult(finalAddress, finalLocation);
                                    }
                                };
                                handler.post(postExecute);
                            } else {
                                // With no Address found, the fix is returned directly on this
                                // worker thread, not posted.
                                if (callback != null) {
                                    callback.onLocationResult(null, location);
                                }
                            }
                        } catch (Exception e) {
                            // Geocoder failures still deliver the fix, with a null address, posted
                            // to the main thread.
                            FcW.k(logTag, "weather test 3");
                            e.printStackTrace();
                            Handler handler = new Handler(Looper.getMainLooper());
                            final Location finalLocation = location;
                            final LocationCallback finalCallback = callback;
                            Runnable postExecute = () -> {
                                if (finalCallback != null) {
                                    finalCallback.onLocationResult(null, finalLocation);
                                }
                            };
                            handler.post(postExecute);
                        }
                    } else {
                        FcW.k(logTag, "weather test 4");
                        if (context == null && callback != null) {
                            callback.onLocationResult(null, null);
                        }
                        // With no fix from any provider, the name lookup runs on a further thread.
                        // This outer thread ends right after starting it.
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions in this nested thread are caught by its own catch
                                    // and reported with nulls on the nested thread. The outer
                                    // catch never sees them.
                                    if (TelephonyUtil.l(context) == null || TelephonyUtil.l(context).c() == null) {
                                        if (callback != null) {
                                            callback.onLocationResult(null, null);
                                        }
                                        return;
                                    }
                                    List<Address> addresses = geocoder.getFromLocationName(TelephonyUtil.l(context).c(), 1);

                                    if (addresses != null && addresses.size() > 0) {
                                        Handler handler = new Handler(Looper.getMainLooper());

                                        String locality = "";
                                        Address address = addresses.get(0);
                                        if (address != null) {
                                            locality = address.getLocality() == null?address.getCountryName():address.getLocality();
                                            FcW.k(logTag, "address.getLocality() = " + address.getLocality());
                                            FcW.k(logTag, "address.getCountryName() = " + address.getCountryName());
                                        }
                                        // Same locality fallback as the other paths. A null
                                        // Address leaves the locality empty.
                                        if(locality == null) locality = configs.c().v();

                                        FcW.k(logTag, "locality= " + locality);
                                        configs.c().k(locality);

                                        Runnable postExecute = () -> {
                                            if (callback != null) {
                                                // Only the Address is passed on, because this path
                                                // never obtained a Location.
                                                callback.onLocationResult(addresses.get(0) , null);
                                            }
                                        };
                                        handler.post(postExecute);
                                    } else {
                                        if (callback != null) {
                                            callback.onLocationResult(null, null);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onLocationResult(null, null);
                                    }
                                }
                            }
                        }).start();
                    }

                } catch (Exception e) {
                    // Called directly on the worker thread, not posted to the main thread.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onLocationResult(null, null);
                    }
                }
            }
        };
        thread.start();
    }
}
