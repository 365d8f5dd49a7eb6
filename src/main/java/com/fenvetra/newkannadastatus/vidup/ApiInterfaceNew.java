package com.fenvetra.newkannadastatus.vidup;

import okhttp3.ab;
import okhttp3.w;

import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b_2;

public interface ApiInterfaceNew {

    /**
     * Multipart POST carrying the JSON post data plus the video part and the thumbnail part.
     */
    @l
    @o(a = "newvideoupload.php")
    b_2<ResponseModel> vidUpload(@q(a = "postdata") ab params, @q w.b_2 file, @q w.b_2 thumb);

}
