/* Stand-in for the billing SDK's native library libmegjb.so: it is only loaded, nothing in it is called. */
