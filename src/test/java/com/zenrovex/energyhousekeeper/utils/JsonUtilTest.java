/*
 * Checks JsonUtil's parsers and formatters and Constants' axis helpers against hand-built JSON
 * strings, run under Robolectric so Android classes are available. The helpers device, param and
 * info build records with unquoted keys and single-quoted strings, which org.json accepts. Each
 * test compares only the paramNum values or texts that survive parsing.
 * infosSplitByUserTypeEmphasisAndHeatParam resets and reads the static MyDeviceInfoActivity.on, so
 * it depends on that shared field. roundingAndMeterImages changes the default Locale and ends by
 * setting it to US.
 */
package com.zenrovex.energyhousekeeper.utils;

import static org.junit.Assert.assertEquals;

import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.entity.Message;
import com.zenrovex.energyhousekeeper.entity.Meter;
import com.zenrovex.energyhousekeeper.entity.MeterInfo;
import com.zenrovex.energyhousekeeper.entity.MeterInfoList;
import com.zenrovex.energyhousekeeper.entity.MyDevice;
import com.zenrovex.energyhousekeeper.entity.Pay;
import com.zenrovex.energyhousekeeper.ui.MyDeviceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	/**
	 * Builds one meterList entry from param strings joined with commas, so passing no params gives
	 * an empty parmList.
	 */
	private static String device(int typeId, String... params) {
		return "{id:1,name:'d',meterNum:'M',typeId:" + typeId + ",parmList:[" + String.join(",", params) + "]}";
	}

	/**
	 * indexTag and crrnumber are the two fields the device-list tests vary for each parameter.
	 */
	private static String param(int paramNum, int indexTag, int crrnumber) {
		return "{unit:'kWh',indexTag:" + indexTag + ",parmName:'p',paramNum:" + paramNum + ",crrnumber:" + crrnumber
				+ ",showText:'s'}";
	}

	@Test
	public void deviceListKeepsTheMeterToShow() {
		// Four devices: a type-1 device whose 101 has indexTag 1 and whose 102 has indexTag 0; two
		// type-3 devices that differ only in the crrnumber of 332 (0, then 1); and a type-2 device
		// with one indexTag-0 param.
		List<MyDevice> devices = JsonUtil.getDListJson("{meterList:[" + device(1, param(101, 1, 5), param(102, 0, 1)) + ","
				+ device(3, param(301, 1, 0), param(302, 1, 0), param(332, 0, 0)) + ","
				+ device(3, param(301, 1, 0), param(302, 1, 0), param(332, 0, 1)) + "," + device(2, param(201, 0, 0)) + "]}");
		List<List<Integer>> kept = new ArrayList<>();
		for (MyDevice d : devices) {
			List<Integer> nums = new ArrayList<>();
			for (Meter m : d.getMeters()) {
				nums.add(m.getParamNum());
			}
			kept.add(nums);
		}
		// Expected per device: only 101 for the first, 301 for the type-3 device whose 332 has
		// crrnumber 0, 302 for the one whose 332 has crrnumber 1, and nothing for the last.
		assertEquals(List.of(List.of(101), List.of(301), List.of(302), List.of()), kept);
	}

	@Test
	public void coldModeDoesNotCarryIntoTheNextDevice() {
		// The first device's 332 has crrnumber 1, which gave 302 in the previous test. The second
		// device has no 332, and the expected 301 shows that the first device's choice must not
		// carry over to it.
		List<MyDevice> devices = JsonUtil.getDListJson("{meterList:[" + device(3, param(301, 1, 0), param(302, 1, 0),
				param(332, 0, 1)) + "," + device(3, param(301, 1, 0), param(302, 1, 0)) + "]}");
		assertEquals(301, devices.get(1).getMeters().get(0).getParamNum());
	}

	/**
	 * Only paramNum, crrnumber, wyyh, qyyh and emphasizeTag vary; every other field is fixed, so
	 * the split depends only on these five.
	 */
	private static String info(int paramNum, int crrnumber, int wyyh, int qyyh, int emphasizeTag) {
		return "{monthdata:0,projNum:'P',meterNum:'M',timef:'t',unit:'u',parmName:'n',showText:'s',paramNum:" + paramNum
				+ ",contrTag:0,lastdaydata:0,hourdata:0,crrnumber:" + crrnumber + ",daydata:0,indexTag:0,wyyh:" + wyyh
				+ ",qyyh:" + qyyh + ",emphasizeTag:" + emphasizeTag + ",lastmonthnumber:0,lastnumber:0,thisdata:0}";
	}

	/**
	 * Reduces a MeterInfoList to two lists of paramNum values: the list infos first, then the grid
	 * infos.
	 */
	private static List<List<Integer>> lists(MeterInfoList infos) {
		List<List<Integer>> out = new ArrayList<>();
		for (List<MeterInfo> part : List.of(infos.getListInfos(), infos.getGridInfos())) {
			List<Integer> nums = new ArrayList<>();
			for (MeterInfo i : part) {
				nums.add(i.getParamNum());
			}
			out.add(nums);
		}
		return out;
	}

	@Test
	public void infosSplitByUserTypeEmphasisAndHeatParam() {
		// 133 has crrnumber 1 and both wyyh and qyyh. 101 has only wyyh and is emphasized, 102 has
		// only qyyh, and 103 has both flags without emphasis.
		String json = "{meterinfo:[" + info(133, 1, 1, 1, 0) + "," + info(101, 0, 1, 0, 1) + "," + info(102, 0, 0, 1, 0)
				+ "," + info(103, 0, 1, 1, 0) + "]}";
		// on is static and shared, so it is reset before the call whose effect on it is checked.
		MyDeviceInfoActivity.on = 0;
		// With 0, 1, 1 the emphasized 101 goes to the list and 103 to the grid, while 102 and 133
		// appear in neither; the call is also expected to set on to 1.
		assertEquals(List.of(List.of(101), List.of(103)), lists(JsonUtil.getInfos(json, 0, 1, 1)));
		assertEquals(1, MyDeviceInfoActivity.on);
		// Changing the last argument to 2 leaves the list empty and puts 102 and 103 in the grid.
		assertEquals(List.of(List.of(), List.of(102, 103)), lists(JsonUtil.getInfos(json, 0, 1, 2)));
		// With 101 and 3 as the first two arguments, only 101 is kept, and it is in the list.
		assertEquals(List.of(List.of(101), List.of()), lists(JsonUtil.getInfos(json, 101, 3, 1)));
	}

	@Test
	public void billsAndMessagesParsed() {
		// The two %d slots take the id and the state. The time includes a time of day that getTime
		// is expected to drop.
		String bill = "{id:%d,time:'2024-04-01 08:00:00',area:'1',thisTime:'t',lastTime:'l',zy:'z',money:1,state:%d,wyMoney:1,nhMoney:0}";
		List<Pay> bills = JsonUtil.getPayList("{data:[" + String.format(bill, 1, 0) + "," + String.format(bill, 2, 2) + "]}");
		// State 0 is expected to read as unpaid and state 2 as paid.
		assertEquals(List.of(false, true), List.of(bills.get(0).isPay(), bills.get(1).isPay()));
		assertEquals("2024-04-01", bills.get(0).getTime());

		List<String> rows = new ArrayList<>();
		// Type ids 0 to 4 index the five names and images passed below; 7 is outside that range.
		for (int typeId : new int[] { 0, 1, 2, 3, 4, 7 }) {
			rows.add("{id:1,title:'t',text:'x',time:'2024-05-20 09:30:00',state:0,typeId:" + typeId + "}");
		}
		List<String> shown = new ArrayList<>();
		for (Message m : JsonUtil.getMListJson("{data:[" + String.join(",", rows) + "]}",
				new String[] { "a", "b", "c", "d", "e" }, new int[] { 10, 11, 12, 13, 14 })) {
			shown.add(m.getName() + m.getImage());
		}
		// The out-of-range type 7 is expected to give a null name and image 0 rather than an
		// exception.
		assertEquals(List.of("a10", "b11", "c12", "d13", "e14", "null0"), shown);
	}

	@Test
	public void roundingAndMeterImages() {
		// Number2 always keeps two decimals: 0.5 is padded to 0.50 and 2/3 rounds up to 0.67.
		assertEquals(List.of("0.50", "3.14", "0.67"),
				List.of(JsonUtil.Number2(0.5), JsonUtil.Number2(3.14159), JsonUtil.Number2(2.0 / 3)));
		// Under the German locale the separator becomes a comma, so Number2 follows the default
		// locale. The default is then set to US so later tests see a period.
		Locale.setDefault(Locale.GERMANY);
		assertEquals("3,14", JsonUtil.Number2(3.14159));
		Locale.setDefault(Locale.US);
		// Meter type 23 is expected to map to image 10, and type 7 to the first image.
		assertEquals(Constants.Value.images[10], JsonUtil.getMeterImage(23));
		assertEquals(Constants.Value.images[0], JsonUtil.getMeterImage(7));
	}

	@Test
	public void axisMaximaByDigitCount() {
		// Six inputs of two to seven digits. getMaxM is checked only from three digits on, so it
		// fills five slots.
		int[] max = new int[6];
		int[] maxM = new int[5];
		int[] in = { 12, 123, 1234, 12345, 123456, 1234567 };
		for (int i = 0; i < 6; i++) {
			max[i] = Constants.getMax(in[i]);
			if (i > 0) {
				maxM[i - 1] = Constants.getMaxM(in[i]);
			}
		}
		// getMax gives 15 × 10^(digits − 2) (12 → 15, 1234 → 1500), and getMaxM gives 16 with the
		// same scaling (123 → 160).
		assertEquals("[15, 150, 1500, 15000, 150000, 1500000]", Arrays.toString(max));
		assertEquals("[160, 1600, 16000, 160000, 1600000]", Arrays.toString(maxM));
	}
}
