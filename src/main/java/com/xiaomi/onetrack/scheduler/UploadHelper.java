/*
 * Uploads pending analytics events from EventDatabase in pages, but only after checkPreconditions
 * confirms uploading is enabled, a network is connected and the store is non-empty. For each page,
 * expired rows are purged first, then pending events are queried. Each event's result from
 * HttpHelper.isReachable puts its id in a success list, whose rows are deleted, or a fail list,
 * whose rows are marked failed. Paging stops on an empty page, on the last page, or at the page
 * cap. Any Throwable ends the run and is only logged.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiuiUtil;

import java.util.ArrayList;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

public class UploadHelper
{
	private static final String TAG = null;
	/**
	 * Page cap: the loop starts at 0 and runs while i <= MAX_UPLOADING, so one call handles up to
	 * 21 pages.
	 */
	private static final int MAX_UPLOADING = 20;

	public static void upload()
	{
		try
		{
			if (!checkPreconditions())
			{
				return;
			}

			Logger2.log(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 208));
			int i = 0;

			while (i <= MAX_UPLOADING)
			{
				// The lists are recreated for each page, so ids from an earlier page are not
				// deleted or marked a second time.
				ArrayList<Integer> successIds = new ArrayList<>();
				ArrayList<Integer> failIds = new ArrayList<>();
				// 删除已过期的事件
				EventDatabase.getInstance().deleteExpired();
				// 分页查询需要上报的事件
				EventPage eventPage = EventDatabase.getInstance().queryPending();

				if (null == eventPage || null == eventPage.events || eventPage.events.size() <= 0)
				{
					Logger2.log(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 129));
					break;
				}

				for(EventRecord event :eventPage.events)
				{
					// 单条上报
					boolean isSuccess = HttpHelper.isReachable(event.getEventName());
					if(isSuccess)
					{
						successIds.add(event.getId());
					}else
					{
						failIds.add(event.getId());
					}
				}
				// 把上报成功的事件移除
				if(successIds.size() >0)
				{
					EventDatabase.getInstance().deleteByIds(successIds);
				}

				// 把上报失败的事件标识为寄送失败（再次上传）
				if(failIds.size()>0)
				{
					EventDatabase.getInstance().markFailed(failIds);
				}

				// Only pages that held events are counted, because an empty page exits the loop
				// before reaching this line.
				i++;
				// 已至最后一页
				if (eventPage.isLast)
				{
					Logger2.log(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 207));
					break;
				}

			}
		}
		catch (Throwable tr)
		{
			// Catching Throwable stops database or network errors from reaching the caller, so the
			// handler thread that runs uploads keeps working.
			Logger2.log(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 148) + tr.getMessage());
		}
	}

	/**
	 * 前置条件
	 */
	private static boolean checkPreconditions()
	{
		// 关闭则不上传
		if (MiuiUtil.isDisabled(StringDecoder2.decode(new byte[]{}, 25)))
		{
			Logger2.log(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 127));

			// The checks run in order, and the first one that fails logs and returns false, so the
			// later checks are skipped.
			return false;
		}

		// 无网络则不上传
		if (!com.xiaomi.onetrack.network.NetworkUtils.isNetworkConnected())
		{
			Logger2.log(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 181));
			return false;
		}

		// 无事件也不上传
		if (EventDatabase.getInstance().count() == 0)
		{
			Logger2.log(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 101));
			return false;
		}

		return true;
	}
}
