/*
 * Calls one SOAP operation over HTTP with ksoap2 and converts the reply into Java objects with
 * Gson. invoke turns a parameter map into a request, posts it to the endpoint fixed at
 * construction, then rewrites the reply's "key=value;" text as JSON for Gson; replies without ";"
 * return a trimmed String or Boolean instead.
 */
package com.ellevia.airmanager.soap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapForAirManager {
    protected String _namespace;
    protected String _wsdlLocation;
    /**
     * The namespace names the request element and, with the method name appended, forms the SOAP
     * action.
     */
    public SoapForAirManager(String namespace,String wsdlLocation){
    	_namespace = namespace;
        _wsdlLocation = wsdlLocation;
    }

    /**
     * Single-object form, delegating with isList false.
     */
    public <T> T invoke(String methodName, Map<String,Object> Ps,Class c) throws Exception{
        return invoke(methodName,Ps,c,false);
    }

    @SuppressWarnings("unchecked")
	public <T> T invoke(String methodName,Map<String,Object> Ps,Class c,boolean isList) throws Exception{
    	//A SOAP Message  
        SoapObject request = new SoapObject(_namespace, methodName);  
        // Sorting sends parameters in a fixed order and needs mutually comparable keys such as
        // Strings, or it throws ClassCastException.
        Object[] keys = Ps.keySet().toArray();
        Arrays.sort(keys);
        for(Object key : keys){
        	// Values must be non-null, since getClass on null throws NullPointerException.
        	if(Ps.get(key).getClass() == Integer.class 
        		|| Ps.get(key).getClass() == Long.class 
        		|| Ps.get(key).getClass() == Float.class 
        		|| Ps.get(key).getClass() == Double.class 
        		|| Ps.get(key).getClass() == String.class 
        		|| Ps.get(key).getClass() == Boolean.class){
        		request.addProperty(key.toString(), Ps.get(key));
        	}else if(Ps.get(key).getClass() == Date.class){
        		request.addProperty(key.toString(),(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")).format(Ps.get(key)));	
        	}else{
        		// complex parameter: send its public fields sorted by name
        		SoapObject soapobject = new SoapObject(_namespace,Ps.get(key).getClass().getSimpleName());
	    		Field[] f = Ps.get(key).getClass().getFields();
	    		List<Field> lf = new ArrayList<Field>();
	    		for(Field fi : f){
	    			lf.add(fi);
	    		}
	    		Collections.sort(lf, new Comparator<Field>() { 
	    			public int compare(Field f1, Field f2) { 
	    		        return f1.getName().compareTo(f2.getName()); 
	    		    } 
	    		}); 
	    		// toArray refills f in sorted order, since f is exactly the list's size.
	    		f = lf.toArray(f);
		    	for(int i=0; i<f.length; i++){
		    		if(f[i].getType() == Date.class && f[i].get(Ps.get(key)) != null){
		    			soapobject.addProperty(f[i].getName(), (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")).format(f[i].get(Ps.get(key))));
		    		}else{
		    			soapobject.addProperty(f[i].getName(), f[i].get(Ps.get(key)));
		    		}
		    	}
		    	request.addProperty(key.toString(),soapobject);
        	}
        }
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);   
        envelope.dotNet=true;  
        envelope.setOutputSoapObject(request);
        
        // Registered marshals let the envelope encode and decode base64, date, float, double and
        // boolean values.
        MarshalBase64 marshalBase64 = new MarshalBase64();   
        marshalBase64.register(envelope); 
        MarshalDate marshalDate = new MarshalDate();  
        marshalDate.register(envelope);
        MarshalFloat marshalFloat = new MarshalFloat();
        marshalFloat.register(envelope);
        MarshalDouble marshalDouble = new MarshalDouble();
        marshalDouble.register(envelope);
        MarshalBoolean marshalBoolean = new MarshalBoolean();   
        marshalBoolean.register(envelope); 
        
        HttpTransportSE httpTransport = new HttpTransportSE(_wsdlLocation);
        httpTransport.call(_namespace + methodName, envelope);
          
        // getResponse throws SoapFault for a fault reply; a null response becomes the text "null"
        // below.
        Object result = envelope.getResponse();  
        String objStr = String.valueOf(result);
        // Stripping anyType and every brace flattens nested objects into one run of "key=value; "
        // parts.
        objStr=objStr.replace(("anyType"),"").replace(("{"),"").replace(("}"),"");
        
        // rebuild the "key=value;" response text as JSON
        String[] parts = objStr.split(";");
        String gsonStr ="";
        
        if(isList)
        	gsonStr = "[";
        
        gsonStr+="{";
        boolean bl = true;
        for(String part : parts){
    		String[] p = part.split("=");
    		if(p.length > 1){
    			if(!bl){
    				if(!gsonStr.substring(gsonStr.length()-1).equals("{"))
    					gsonStr+=",";
    			}
    			// Only the last two '='-separated pieces count, so the prefix in Item=id=1 is
    			// dropped; values become quoted JSON strings that Gson converts to the field
    			// types.
    			gsonStr+="\""+p[p.length-2].trim()+"\":"+new Gson().toJson(p[p.length-1]);	
    		}else{
    			// A blank part ends one object and opens the next.
    			if(part.trim().length() == 0){
    				gsonStr+="},{";
    			}
    		}
			if(bl)
				bl = false;
		}
        gsonStr+="}";
        if(isList)
        	gsonStr+="]";
        
        // E.g. "id=3; name=Bob; " splits into "id=3", " name=Bob", " ", giving
        // {"id":"3","name":"Bob"},{} before this replace drops the empty object.
        gsonStr = gsonStr.replace(",{}", "");
        
        // No ";" in the text means a scalar reply: a trimmed string, or a Boolean when c is
        // Boolean.class; a list call gets an empty list.
        if(parts.length == 1){
        	if(isList)
        		result = new ArrayList<T>();
        	else if(c ==  Boolean.class)
        		result = Boolean.parseBoolean(objStr.trim());
        	else
        		result = objStr.trim();
        }else{
        	// Date fields in the reply parse only in yyyy-MM-dd HH:mm:ss form.
        	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        	if(isList)
        		result = gson.fromJson(gsonStr, TypeToken.getParameterized(List.class, c).getType());
        	else
        		result = gson.fromJson(gsonStr, c);
        }
        
        // Unchecked cast: if T does not match the built object, the caller gets
        // ClassCastException.
        return (T)result;
    }
}
