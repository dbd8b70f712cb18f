/*
 * Builds subscriptions on the shared RxBus and posts events to it. A caller gets an RxBuilder from
 * forName, forNameBackground or forObject, sets its fields, then calls subscribe2 or one of its
 * aliases. That narrows the bus subject to the event type, delivers each event on the main thread
 * and files the Subscription under the builder's tag, so removeByTag can end it. post records each
 * event as the latest of its exact class in stickyEvents before sending it through the subject,
 * which is where a sticky builder reads it back.
 */
package com.garteria;

import android.text.TextUtils;

import com.mirezo.action.Action;
import com.mirezo.action.ActionFilter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.ListenerDispatcher;

public class RxToolKit
{
	/**
	 * tag, action, filter, autoRemove and completeOnNext are read from this builder at each event,
	 * so changing them after subscribing changes the live subscriber. eventType and threadMode are
	 * used only while subscribing.
	 */
	public static class RxBuilder<T>
	{
		public String tag=null;
		public Class eventType=null;
		public Action<? super T> action=null;
		public ActionFilter<? super T> filter=null;
		public int threadMode=0;//0 is main thread, any other value is background
		public boolean autoRemove=false;
		/**
		 * Acts only together with autoRemove. With both set, the first event delivered ends the
		 * subscription.
		 */
		public boolean completeOnNext=false;
		public boolean sticky=false;
		
		/** Sets the action and hands the builder back, for the chained form. */
		public final RxBuilder<T> action(Action<? super T> action)
		{
			this.action = action;
			return this;
		}

		/** Sets the filter and hands the builder back, for the chained form. */
		public final RxBuilder<T> filter(ActionFilter<? super T> filter)
		{
			this.filter = filter;
			return this;
		}

		/** Like action, and the last event of this type already posted is handed over at once. */
		public final RxBuilder<T> actionWithSticky(Action<? super T> action)
		{
			this.sticky = true;
			return action(action);
		}

		/** onReceive and onEvent are the action under the names EventBus's callers use. */
		public final RxBuilder<T> onReceive(Action<? super T> action)
		{
			return action(action);
		}

		public final RxBuilder<T> onEvent(Action<? super T> action)
		{
			return action(action);
		}

		/**
		 * subscribe, start, build and register each just run subscribe2.
		 */
		public final void subscribe()
		{
			subscribe2();
		}

		public final void start()
		{
			subscribe2();
		}

		public final void build()
		{
			subscribe2();
		}

		public final void register()
		{
			subscribe2();
		}

		public final void subscribe2()
		{
			// The subscription is filed under the tag, so a null or empty tag throws
			// IllegalArgumentException before anything is subscribed.
			if (TextUtils.isEmpty(tag))
			{
				throw new IllegalArgumentException();
			}
			final Class _eventType=eventType;
			// ofType passes the events that are instances of eventType, so subclasses of it are
			// delivered too.
			Observable subject= RxBus.getInstance().subject.ofType(_eventType);
			// observeOn puts every onNext on the main thread whatever threadMode says.
			// onBackpressureBuffer holds events while that thread falls behind.
			Observable obs= subject.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
			// threadMode picks only the subscribeOn scheduler: 0 is the main thread, any other
			// value the io scheduler.
			if (threadMode==0){
				obs=obs.subscribeOn(AndroidSchedulers.mainThread());
			}else{
				obs=obs.subscribeOn(Schedulers.io());
			}
			Observable<Object> _observer=null;
			if (filter!=null)
			{
				// events are checked against this builder's filter
				_observer=obs.filter(new ListenerDispatcher(this, 21));
			}
			// The two subscribers have the same bodies; the only difference is whether the
			// filtered observable is used.
			Subscription _action= _observer!=null?  _observer.subscribe(new Subscriber<Object>()
					{
						@Override
						public void onCompleted()
						{
							try
							{
								// The isUnsubscribed check lets a repeated call skip a second
								// unsubscribe. The tag is still unregistered each time.
								if (autoRemove)
								{
									if (!isUnsubscribed())
									unsubscribe();
									RxBus.getInstance().unregisterTag(tag);
								}
							}catch(Exception e)
							{
								e.printStackTrace();
							}

						}

						@Override
						public void onError(Throwable error)
						{
							try
							{

							}catch(Exception e)
							{
								e.printStackTrace();
							}

						}

						@Override
						public void onNext(Object event)
						{
							try
							{
								// Anything the action throws is caught here and printed, so it
								// never reaches RxJava and the subscription keeps receiving.
								if (action!=null)
								action.func((T) event);
								// Example: with autoRemove and completeOnNext both true, the first
								// event runs the action, then onCompleted unsubscribes and
								// unregisters the tag.
								if (completeOnNext && autoRemove)
								onCompleted();
							}catch(Throwable e)
							{
								e.printStackTrace();
							}

						}

						@Override
						public void onStart()
						{
							super.onStart();
							try
							{

							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}): obs.subscribe(new Subscriber<Object>()
				{
					@Override
					public void onCompleted()
					{
						try
						{
							if (autoRemove)
							{
								if (!isUnsubscribed())
								unsubscribe();
								RxBus.getInstance().unregisterTag(tag);
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable error)
					{
						try
						{

						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onNext(Object event)
					{
						try
						{
							if (action!=null)
							action.func((T) event);
							if (completeOnNext && autoRemove)
							onCompleted();
						}catch(Throwable e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onStart()
					{
						super.onStart();
						try
						{

						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				// Filing under the tag is what lets removeByTag, and autoRemove, end this
				// subscription later.
				RxBus.getInstance().addSubscription(tag, _action);
				if (sticky && action != null)
				{
					// Delivered on the main thread, as onNext is, and read there, after the subscription
					// above has started on it: so an event posted before that start is handed over too.
					UIActuator.post(new Runnable()
					{
						@Override
						public void run()
						{
							final Object last = RxBus.getInstance().stickyEvents.get(_eventType);
							if (last != null && (filter == null || filter.accept((T) last)))
							action.func((T) last);
						}
					});
				}
		}

	}

	/**
	 * The tag is the object's fully qualified class name, so every instance of one class shares
	 * one tag. A null object throws IllegalArgumentException.
	 */
	public static <T> RxBuilder<T> forObject(Class<T> eventType, Object object)
	{
		if (object == null) {
			throw new IllegalArgumentException();
		}
		return forName(eventType,object.getClass().getName());
	}

	public static <T> RxBuilder<T> forName(Class<T> eventType,String tag)
	{
		RxBuilder<T> proxy=new RxBuilder<T>();
		proxy.tag = tag;
		proxy.eventType=eventType;
		return proxy;
	}

	/**
	 * threadMode 2 only moves subscribeOn to the io scheduler; events still arrive on the main
	 * thread.
	 */
	public static <T> RxBuilder<T> forNameBackground(Class<T> eventType,String tag)
	{
		RxBuilder<T> proxy=new RxBuilder<T>();
		proxy.tag = tag;
		proxy.eventType=eventType;
		proxy.threadMode=2;
		return proxy;
	}

	/**
	 * A null msg is dropped. The store comes before onNext and is keyed by msg.getClass(), so a
	 * sticky builder finds it only if its eventType is exactly that class.
	 */
	public static void post(Object msg)
	{
		if (msg == null) {

			return;
		}
		PLog.debug("RxToolKit","post msg:"+msg.toString());
		RxBus.getInstance().stickyEvents.put(msg.getClass(), msg);
		RxBus.getInstance().subject.onNext(msg);
	}

	/**
	 * Unregisters the tag named after msg's class, the tag forObject gives an object of that
	 * class. stickyEvents is not touched here.
	 */
	public static void removeSticky(Object msg)
	{
		RxBus bus = RxBus.getInstance();
		if (bus.subscriptions == null) {
			return;
		}
		bus.unregisterTag(msg.getClass().getName());
	}
	public static void removeByTag(String tag)
	{
		RxBus.getInstance().unregisterTag(tag);
	}

	// The other names that the callers use: Build and build take a tag or an object, Emit and
	// emit post.
	public static <T> RxBuilder<T> Build(Class<T> eventType, String tag)
	{
		return forName(eventType, tag);
	}

	public static <T> RxBuilder<T> Build(Class<T> eventType, Object object)
	{
		return forObject(eventType, object);
	}

	public static <T> RxBuilder<T> build(Class<T> eventType, String tag)
	{
		return forName(eventType, tag);
	}

	public static <T> RxBuilder<T> build(Class<T> eventType, Object object)
	{
		return forObject(eventType, object);
	}

	public static void Emit(Object msg)
	{
		post(msg);
	}

	public static void emit(Object msg)
	{
		post(msg);
	}

}
