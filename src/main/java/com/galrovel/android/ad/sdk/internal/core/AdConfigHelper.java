package com.galrovel.android.ad.sdk.internal.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.galrovel.android.ad.sdk.internal.utils.MyLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers for resources, config XML and device info. An instance also does weighted
 * provider rotation.
 */
public class AdConfigHelper {
	
	/**
	 * Parsed configs are held softly, so the GC may drop them under memory pressure; each getter
	 * parses the asset again when the reference is cleared.
	 */
	private static SoftReference infoCache;
	private static SoftReference providerMapCache;
	private static SoftReference keySetCache;
	
	   
	/**
	 * Returns 0 when no id of that name exists in the app package.
	 */
	public static int getResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}
	
	/**
	 * Every reflection failure is printed and turned into IllegalArgumentException, so this never
	 * returns null.
	 */
	public static GalrovelBaseAd createAdImpl(String impClass, Activity activity, GalrovelBannerEventListner listener){
		Class target;
		try {
			target = Class.forName(impClass);
			Class<?> types[] = new Class[] { Activity.class, GalrovelBannerEventListner.class };
			Constructor<?> cons;
			cons = target.getDeclaredConstructor(types);
			cons.setAccessible(true);
			return (GalrovelBaseAd)cons.newInstance(activity, listener);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		throw new IllegalArgumentException("create the ad impl failed");
		
	}
	
	public static String getVersionName(PackageManager pm, String pkgFullName) {		
        PackageInfo info=null;
        String version="";
        try {
            // Returns "" when the package is not installed.
            info = pm.getPackageInfo(pkgFullName, 0);
            version=info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String readStream(InputStream is) {
      // Decodes with the platform default charset and drops line terminators: "a\nb" yields "ab".
      // On a read error it returns what was read so far. The stream is always closed.
      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      StringBuffer buffer = new StringBuffer();
      try {
        String line = in.readLine();
        while (line != null) {
          buffer.append(line);
          line = in.readLine();
        }
      } catch (IOException e) {
        e.printStackTrace();      
      }
      String result = buffer.toString();
      MyLog.e("data", result);
      try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
       return result;
    }

    //这里会比较大？ 可以考虑GC
	public static Map getProviderMap(Context context){
		// Parses assets/AdProviderConfig.xml and caches its "providers" entry until the soft
		// reference is cleared.
		if(providerMapCache==null || providerMapCache.get()==null){
			Map m =null;
			try {
				m=parseXml(context.getAssets().open("AdProviderConfig.xml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			Map providers=(Map)m.get("providers");
			providerMapCache =new SoftReference(providers);
		}
		return (Map)providerMapCache.get();
	}
    
	 
	public static Map buildRequestParams(String url, String[] keys, String [] values){
		// keys and values are stored as given and are parallel by index; type is always 1.
		Map m=new HashMap();
		m.put("url", url);
		m.put("keys", keys);
		m.put("values", values);
		m.put("type", 1);
		return m;
	}
	
	/**
	 * Pairs keys and values by index, so values must be at least as long as keys. A later
	 * duplicate key overwrites an earlier one.
	 */
	private static Map buildMap(String[] keys, String[] values){
		Map m= new HashMap();
		for(int i=0; i<keys.length; i++){
			m.put(keys[i], values[i]);
		}
		return m;
	}
	
	private static void putXmlLeafNode(Element el, Map m, int type){
		// Stores the element under its parent's name only; deeper ancestors are not kept. Types 0
		// and 2 take the first child's text, and type 1 stores the string "null".
		String keyName=el.getParentNode().getNodeName();
		String keyValue=null;
		//if the node do not have child node, the value should be "null"
		
		switch(type){
		case 0: //leaf node
			keyValue = el.getChildNodes().item(0).getNodeValue();
			break;
		case 1: //empty node
			keyValue="null";
			break;
		case 2: //CDATA node
			keyValue=el.getChildNodes().item(0).getNodeValue();
			break;
		}
		
		// A repeated name turns the parent's map into a list of maps. For <p><a>1</a><a>2</a></p>,
		// p becomes [{a=1},{a=2}], and a third <a>3</a> appends {a=3}.
		if(m.get(keyName)!=null){
			//if the value in the map is a list
			//put the child node into the last map of the list; Create a new map and insert into the list if there is
			//already a same key in the last element map
			if(m.get(keyName) instanceof List){
				//Parent node in the xml file , put in the map in arraylist
				//So  alway get the last element in the list
				List l =(List)m.get(keyName);
				Map elementMap=(Map)l.get(l.size()-1);
				//if the node is already in the map
				//create a new map to insert into the list
				if(elementMap.containsKey(el.getNodeName())){
					//create a new map to insert into the list
					Map e = buildMap(new String[]{el.getNodeName()}, new String[]{keyValue});
					l.add(e);
				}else{
					elementMap.put(el.getNodeName(), keyValue);
				}
			}
			//if the value in the map is a map
			//create a new list to replace the existed map
			if(m.get(keyName) instanceof Map){
				Map existedMap=(Map)m.get(keyName);
				//if the node is already in the map
				//create a new list to replace the existed map
				if(existedMap.containsKey(el.getNodeName())){
					m.remove(keyName);
					List l = new ArrayList();
					l.add(existedMap);// first element is from the existed map
					//create a new map to insert into the list , second element 
					Map e = buildMap(new String[]{el.getNodeName()}, new String[]{keyValue});
					l.add(e);
					m.put(keyName, l);
				}else{
					existedMap.put(el.getNodeName(), keyValue);
				}
			}
		}else{// create a new map for the value and put into the bigger map
			m.put(keyName, buildMap(new String[]{el.getNodeName()}, new String[]{keyValue}));
		}
	}
	
	//another implementation for the xml parser
	private static void putXmlNodeInList(Element el, Map parentMap, int type, String parentList){
		String keyValue = el.getChildNodes().item(0).getNodeValue();
		String nodeName=el.getParentNode().getNodeName();
		List l = new ArrayList();
		while(!nodeName.equals(parentList)){
			l.add(nodeName);
			nodeName = el.getParentNode().getNodeName();
		}
		l.add(parentList);//add the fold node 
		String [] keyArray=(String[]) l.toArray();
		Map parent=parentMap;
		for(int i=keyArray.length-1; i>=0; i-- ){
			if(parent.get(keyArray[i])==null){
				parent.put(keyArray[i], new HashMap());
			}
			parent=(Map)parent.get(keyArray[i]);
		}
		
		if(parent.containsKey(el.getNodeName())){
			Map selectMap=new HashMap();
			for(int i=keyArray.length-2; i>=0; i--){
				if(i==0){
					selectMap.put(keyArray[i], keyValue);
				}else{//ex: name=KK; change to name={cn="cn"}
					selectMap.put(keyArray[i], new HashMap());
				}
			}
			Object o=parentMap.get(parentList);
			if(o instanceof Map){
				List arr = new ArrayList();
				arr.add((Map)o);
				arr.add(selectMap);
				parentMap.remove(parentList);
				parentMap.put(parentList, arr);
			}
			if(o instanceof List){
				((List)o).add(selectMap);
			}
		}else{
			parent.put(el.getNodeName(), keyValue);
		}
		
	}
	
	
	private static  void parseXmlNode(Node node, Map parentMap, String parentList){
		// Non-element nodes, such as whitespace text or comments, are skipped. An element with no
		// children, or with one text or CDATA child, is a leaf; any other element recurses into
		// each child.
		if(node.getNodeType()==Node.ELEMENT_NODE){
			Element el=(Element)node;
			//check the node's name is in the parent
			boolean isParentList=false;
			// An element goes to putXmlNodeInList only when parentList is non-null and some
			// ancestor has that name.
			if(parentList!=null){
				Node n = el.getParentNode();
				while(n!=null && !isParentList){
					if(n.getNodeName().equals(parentList)){
						isParentList=true;
					}
					else{
						n=n.getParentNode();
					}
				}
			}
			if(isParentList){
				//leaf node , contain a text node
				if(el.getChildNodes().getLength()==1 && el.getChildNodes().item(0).getNodeType()==Node.TEXT_NODE){
					putXmlNodeInList(el, parentMap, 0, parentList);
				}//empty node
				else if(el.getChildNodes().getLength()==0){
					putXmlNodeInList(el, parentMap, 0,  parentList);
				}//CDATA node
				else if(el.getChildNodes().getLength()==1 && el.getChildNodes().item(0).getNodeType()==Node.CDATA_SECTION_NODE){
					putXmlNodeInList(el, parentMap, 0, parentList);
				}
				
				parseXmlNode(el, parentMap, parentList);
			}else{
				if(el.getChildNodes().getLength()==1 && el.getChildNodes().item(0).getNodeType()==Node.TEXT_NODE){
					//leaf node , contain a text node
					putXmlLeafNode(el, parentMap, 0);
				}//empty node
				else if(el.getChildNodes().getLength()==0){
					putXmlLeafNode(el, parentMap, 1);
				}//CDATA node
				else if(el.getChildNodes().getLength()==1 && el.getChildNodes().item(0).getNodeType()==Node.CDATA_SECTION_NODE){
					putXmlLeafNode(el, parentMap, 2);
				}else{ 
					//may have child node
					int childNodeCount=el.getChildNodes().getLength();
					for(int i=0; i<childNodeCount; i++){
						parseXmlNode(el.getChildNodes().item(i), parentMap,null);
					}
				}
			}
			
		}
		
	}
	
	
	//get the bytes of an entry of the apk file
	public static InputStream openApkEntry(Context context, String entryName){
		InputStream is=null;
		// The entry is copied into memory so that the ZipFile can be closed. A missing file or
		// entry ends in the catch, and the method returns null.
		try (ZipFile zip = new ZipFile(context.getApplicationInfo().publicSourceDir)) {
			ZipEntry entry=zip.getEntry(entryName);
			InputStream in=zip.getInputStream(entry);
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buf=new byte[4096];
			for(int n; (n=in.read(buf))>0; ) out.write(buf, 0, n);
			is=new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	
	
	public static Map getKeySet( Context context){
		// Parses assets/AdProviderKeySet.xml and caches its "KeySet" entry until the soft
		// reference is cleared.
		if(keySetCache==null || keySetCache.get()==null){
			Map m=null;
			try {
				m=parseXml(context.getAssets().open("AdProviderKeySet.xml"));		
			} catch (IOException e) {
				e.printStackTrace();
			}
			Map keyset=(Map)m.get("KeySet");
			keySetCache=new SoftReference(keyset);
		}
		return ((Map)keySetCache.get());
	}
	
	
	public static Map parseXml(InputStream stream){
		// The root element's children become top-level keys; the root's own name is not a key.
		// Parse errors are only printed. The stream is closed at the end.
		Map m = new HashMap();
		DocumentBuilderFactory docfactory=DocumentBuilderFactory.newInstance();
		DocumentBuilder docbuilder=null;
		Document doc=null;
		try {
			docbuilder=docfactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			doc=docbuilder.parse(stream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Element docEle=doc.getDocumentElement();
		//get all the root element
		NodeList infos=docEle.getChildNodes();
		for(int i=0; i<infos.getLength(); i++){
			parseXmlNode(infos.item(i), m, null);
			}
		try {
			stream.close();
		} catch (Exception e) {
		}
		return m;
	}



	private int generateUniqueId(){
		// Returns a number from 0 to 9998 not yet issued since used was last cleared, and draws
		// again on a collision.
		Random r = new Random();
		int num =r.nextInt(9999);
		if(used.contains(num)){
			return generateUniqueId();
		}else{
			used.add(num);
		}
		return num;
	}
	
	public static String getChannelId(Context context) {
		boolean useMM=false;
		// A trimmed USE_MM_CHANNEL of "1" reads data/channel from the mmiap.xml entry inside the
		// APK, or returns "000000" if that entry cannot be opened. Any other value returns the
		// trimmed ChannelID from GalrovelConfig.xml.
		loadConfig(context);
		String value=((String) ((Map)infoCache.get()).get("USE_MM_CHANNEL")).trim();
		if(value.equals("1")){
			useMM=true;
		}
		String mmApkName="mmiap.xml";
		if(useMM){
			InputStream is=openApkEntry(context, mmApkName);
			if(is==null) return "000000";
			return (String) ((Map)parseXml(is).get("data")).get("channel");
		}else{
			loadConfig(context);
			return ((String) ((Map)infoCache.get()).get("ChannelID")).trim();
		}
	}
	
	
	public static String  getGameId(Context context) {
		// Returns the trimmed GameID from GalrovelConfig.xml's infos.
		loadConfig(context);
		return ((String) ((Map)infoCache.get()).get("GameID")).trim();
	}

	public static boolean  isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}

		// Returns true as soon as any network reports CONNECTED.
		NetworkInfo[] networkinfo = cm.getAllNetworkInfo();

		if (networkinfo != null) {
			for (NetworkInfo nkinfo : networkinfo) {
				if (nkinfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "" instead of null when there is no device id.
		String deviceid = tm.getDeviceId();
		if (deviceid == null) {
			deviceid = "";
		}
		return deviceid;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String macAddress = "";
		if (wifiInfo != null) {
			macAddress = wifiInfo.getMacAddress();
			if (macAddress == null) {
				macAddress = "";
			}
		}
		return macAddress;
	}

	public static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String s = tm.getSimOperator();
		// Values longer than six characters keep only the part before the first comma, and any
		// remaining commas are removed. For example, "12345,67890" becomes "12345".
		if (s == null || s.equals("")) {
			s = "";
		} else if (s.length() > 6) {
			s = s.split(",")[0];
			s = s.replace(",", "");
		}
		s = s.replace(",", "");
		return s;
	}
	
	
	
	private static void  loadConfig(Context context){
		// Fills infoCache from GalrovelConfig.xml's "infos" unless it is still cached. Callers read
		// infoCache right after this call.
		if(infoCache==null || infoCache.get()==null){
			Map m=null;
			try {
				m=parseXml(context.getAssets().open("GalrovelConfig.xml"));		
			} catch (IOException e) {
				e.printStackTrace();
			}
			Map keyset=(Map)m.get("infos");
			infoCache=new SoftReference(keyset);
		}
	}

	
	
	///the algorithm of select the ad platform
	//The problem is hard to describe the algorithm , so we use a list to simulate it.
	private int poolIndex=0;
	/**
	 * Expanded list with one provider name per 10 units of weight; nextProvider serves it by
	 * poolIndex.
	 */
	private ArrayList providerPool=new ArrayList();
	private Map providerWeights=new HashMap();
	/**
	 * Ids already issued while building the current pool.
	 */
	private HashSet used=new HashSet();
	
	/**
	 * mapping is provider name to Integer weight. It is kept by reference, so reset() clears the
	 * caller's map.
	 */
	public AdConfigHelper(Map mapping){
		providerWeights=mapping;
	}
	
	/**
	 * poolIndex is not touched. With the weights cleared, the next nextProvider builds an empty
	 * pool and returns "".
	 */
	public final void reset(){
		if(providerWeights!=null){
			providerWeights.clear();
		}
		used.clear();
		providerPool.clear();
	}
	
	public final String nextProvider(){
		// Builds the pool once every slot has been served. Each provider gets weight/10 slots
		// using integer division, so 25 gives 2 and anything under 10 gives none. Weights must be
		// Integer.
		if(poolIndex>providerPool.size()-1){
			poolIndex=0;
			providerPool.clear();
			Map weights=providerWeights;
			used.clear();
			Set set = weights.entrySet();
			Iterator it = set.iterator();
			HashSet slots=new HashSet();
			while(it.hasNext()){
				Entry entry = (Entry)it.next();
				//format ; f00f:1234
				int weight=(Integer)entry.getValue();
				weight=weight/10;
				for(int i=0; i<weight; i++){
					// The ":id" suffix keeps a provider's repeated slots distinct in the HashSet;
					// the suffix is stripped below, and hash order mixes the slots. For example, a
					// first build from {A=30,B=10} holds three A and one B.
					slots.add((String)entry.getKey()+":"+generateUniqueId());
				}
			}
				Iterator ite = slots.iterator();
				while(ite.hasNext()){
					String name=(String)ite.next();
					providerPool.add(name.substring(0, name.indexOf(":")));
				}
		}
		String name="";
		// Returns "" when the pool is empty.
		if(providerPool!=null && providerPool.size()>0){
			name=(String)providerPool.get(poolIndex);
			poolIndex++;
		}
		return name;
	}

}
