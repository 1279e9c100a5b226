package com.obdetix.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.obdetix.solitaire.Assets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the cards of numberOfDecks standard decks. getCard deals from index 0.
 */
public class Deck 
{
	public static int CARDS_IN_DECK = 52;
	int numberOfDecks = 1;

	/**
	 * Seeds used for winning deals. They are copied into seeds by initialiseSeeds.
	 */
	int initialseeds[] = new int[]{1000,1001,1002,1003,1004,1007,1020,1023,1027,1028,1034,1036,1041,1047,1051,1052,1054,1057,1072,1076,1080,1084,1085,1086,1087,1088,1090,1091,1092,1093,1095,1005,1008,1009,1016,1031,1068,1074,1078,
			21859,
			42739,
			48261,
			84533,
			68876,
			47252,
			76493,
			30163,
			92109,
			99444,
			27286,
			53412,
			38389,
			89806,
			56667,
			97721,
			5168,
			69405,
			4876,
			26908,
			33030,
			1594,
			90122,
			59675,
			13387,
			19687,
			64809,
			9111,
			20323,
			91688,
			78134,
			95454,
			59066,
			96577,
			80989,
			92872,
			90124,
			1023,
			41053,
			77663,
			29359,
			23008,
			21474,
			62536,
			50227,
			74102,
			88287,
			50784,
			10598,
			24860,
			26206,
			61846,
			97519,
			71741,
			70704,
			78341,
			80013,
			85831,
			80962,
			68240,
			75865,
			31494,
			28255,
			48455,
			22226,
			26747,
			15783,
			46574,
			51148,
			48382,
			5262,
			30082,
			57212,
			49397,
			74099,
			42770,
			5386,
			61647,
			58000,
			45576,
			85785,
			4551,
			68850,
			1591,
			8327,
			89535,
			20650,
			29922,
			62382,
			37563,
			13716,
			42372,
			83496,
			46799,
			26931,
			41788,
			283,
			90541,
			80902,
			76466,
			46364,
			79303,
			31786,
			51259,
			3374,
			86559,
			35855,
			6186,
			99305,
			47,
			14714,
			90603,
			88671,
			87004,
			13202,
			91964,
			5877,
			16770,
			29760,
			86104,
			50422,
			16591,
			62867,
			77004,
			81595,
			91620,
			5261,
			87485,
			2611,
			45033,
			52280,
			52193,
			35957,
			14881,
			9548,
			27684,
			14502,
			59550,
			30076,
			11761,
			72946,
			76197,
			49484,
			76652,
			89264,
			67104,
			69510,
			84303,
			76358,
			22526,
			28239,
			4264,
			29512,
			20444,
			96009,
			18504,
			33708,
			31604,
			10371,
			22850,
			72987,
			88082,
			71070,
			30346,
			20855,
			47749,
			52807,
			79265,
			2864,
			97187,
			33934,
			21066,
			93748,
			46976,
			44157,
			27977,
			93672,
			63129,
			91746,
			94010,
			13759,
			80598,
			18022,
			18550,
			58840,
			64336,
			44352,
			76485,
			26985,
			75578,
			96795,
			7728,
			11781,
			40736,
			93704,
			81591,
			792,
			67236,
			28133,
			1072,
			96200,
			44849,
			94809,
			64370,
			68241,
			94226,
			67497,
			19671,
			42867,
			92909,
			72493,
			60203,
			27231,
			29767,
			7698,
			6001,
			47220,
			59459,
			14678,
			65679,
			18611,
			67470,
			13748,
			99372,
			53077,
			3948,
			76446,
			47470,
			62243,
			48315,
			81997,
			1146,
			69854,
			53609,
			32978,
			82579,
			40092,
			60017,
			39640,
			95162,
			95411,
			59360,
			60518,
			66548,
			72350,
			31300,
			32401,
			29780,
			10819,
			1357,
			22107,
			83798,
			35114,
			14001,
			47906,
			97557,
			12039,
			89609,
			52308,
			72736,
			66865,
			3560,
			58602,
			38458,
			47812,
			23602,
			62361,
			65479,
			96326,
			45134,
			19626,
			33592,
			64153,
			91941,
			43781,
			54509,
			39707,
			48490,
			35062,
			78093,
			5658,
			70142,
			24730,
			33096,
			54233,
			58158,
			23329
	};
	int[] seedsDifficult = new int[]{};

	int[] rejectSeeds =  new int[]{1006,1010,1011,1012,1013,1014,1015,1017,1018,1019,1021,1022,1024,1025,1026,1029,1030,1032,1033,1035,1037,1038,1039,1040,1042,1043,1044,1045,1046,1048,1049,1050,1053,1055,1056,1058,1059,1060,1061,1062,1063,1064,1065,1066,1067,1069,1070,1071,1073,1075,1077,1079,1081,1082,1083,1089,1094,1096,1097,1098,1099,1100,1102,1103};

	
	ArrayList<Integer> seeds =new ArrayList<Integer>();

	private ArrayList<Card> cards;

	/**
	 * Creates a new deck consisting of numberOfDecks decks of cards
	 * 
	 * @param numberOfDecks the number of decks to create
	 */
	public Deck(int numberOfDecks) {
		this.numberOfDecks = numberOfDecks;
		cards = new ArrayList<Card>();
		seeds = new ArrayList<Integer>();
		initialiseSeeds();
	}

	/**
	 * Resets seeds to initialseeds, adds the seeds of any cached "datadownload" entry, and then
	 * drops that entry.
	 */
	void initialiseSeeds(){
		seeds.clear();
		for(int i=0;i<=initialseeds.length-1;i++){
			seeds.add(initialseeds[i]);
		}
		ArrayList<Integer> serverSeeds=datafromserverCached();
		if(serverSeeds!=null){
			seeds.addAll(serverSeeds);
		}
		clearServerdataCache();
	}
		
	/**
	 * Removes and returns the card at the top of the shoe
	 * @return the card at the top of the shoe
	 */
	public Card getCard()
	{
		// Throws IndexOutOfBoundsException on an empty deck, so check getSize first.
		Card card = cards.get(0);
		cards.remove(0);
		return card;
	}
	
	/**
	 * Shuffles the shoe with a random seed, or for a winning deal
	 * (when not in three card mode) with one of the known seeds.
	 */
	public void shuffle(boolean isWinningDeal,boolean isthreecard)
	{
		Random random = new Random();
		int seed = 0;
		// Three-card mode ignores isWinningDeal and always draws a random seed in 0..99999.
		if(isthreecard){
			seed = random.nextInt(100000);

		}else if (isWinningDeal) {
			// nextInt throws on a bound of zero, so seeds must hold at least one entry.
			seed = seeds.get(random.nextInt(seeds.size()));
		} else {
			seed = random.nextInt(100000);
		}
		shuffle(isWinningDeal, seed);
		for(int i=0;i<=seeds.size()-1;i++){
			System.out.println("server"+seeds.get(i));
		}

	}

	/**
	 * Shuffles the card in the shoe using the provided seed for the generator.
	 * @param seed the seed to use for the pseudo random number generator.
	 */
	public void shuffle(boolean isWinningDeal,int seed)
	{
		Random random = new Random();
		// The same seed and deck count always give the same order, because cards are rebuilt in a
		// fixed order before shuffling.
		random.setSeed(seed);
		cards.clear();
		for(int j = 0; j <= numberOfDecks - 1; ++j)
		{
			for(int i = 0; i <= CARDS_IN_DECK - 1; ++i)
			{
				// Card i gets suit i/13 + 1 and value i%13 + 1. For example, i = 27 gives suit 3,
				// value 2.
				cards.add(new Card(i/13 + 1, i%13 + 1));
			}
		}

		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		// The seed is saved so the deal can be reproduced later.
		pref.putInteger("seedValue", seed);
		pref.flush();

		Collections.shuffle(cards, random);
	}

	/**
	 *  Gets the number of cards in the deck.
	 * 
	 * @return the number of cards in the deck
	 */
	public int getSize()
	{
		return cards.size();
	}
	
	/**
	 * Failures are ignored, and the cache entry then stays.
	 */
	public void clearServerdataCache(){
		try {
			Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
			pref.remove("datadownload");
			pref.flush();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the cached "seeds" array as integers, skipping entries that do not parse. Returns
	 * null when nothing is cached or the JSON is malformed.
	 */
	ArrayList<Integer> datafromserverCached(){
		try {
			String value=Gdx.app.getPreferences(Assets.PREFERENCES).getString("datadownload", "");
			if(value.length()>0){
				JSONArray jArr=new JSONObject(value).getJSONArray("seeds");
				ArrayList<String> data=Assets.jsonToArray(jArr);
				ArrayList<Integer> dataList=new ArrayList<Integer>();
				for(int i=0;i<=data.size()-1;i++){
					try {
						dataList.add(Integer.parseInt(data.get(i)));
					}catch (Exception e) {
						System.out.println("AAAAAAAAA");
					}
				}
				return dataList;
			}else{
				return null;
			}
		} catch (Exception e) {
			System.out.println("BBBBBBBB");
			return null;
		}
	
	}
}
