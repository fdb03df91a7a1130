package com.prirotor.hunter.update.util;

import com.prirotor.hunter.update.Configs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Copies the text of each known element into the static Configs settings. Element names match
 * case-sensitively, so "noticeUrl" must keep its capital U.
 */
public class SaxXmlContentHandler extends DefaultHandler {
	private String tagName = null;
	/** The element's text so far: a parser may hand it over in several pieces. */
	private StringBuilder text = new StringBuilder();

	/**
	 * 接收文档开始的通知。
	 */
	public void startDocument() throws SAXException {
	}

	/**
	 * 接收元素中字符数据的通知。
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// tagName is null between a closing tag and the next opening tag, so whitespace there is
		// ignored. Each piece sets the setting again from all the text so far, so the last one
		// leaves the whole value.
		if (tagName != null) {
			String data = text.append(ch, start, length).toString();
			if (tagName.equals("channelid"))
				Configs.setChannelid(data);
			if(tagName.equals("gameid"))
				Configs.setGameid(data);
			if(tagName.equals("cpid"))
				Configs.setCpid(data);
			if(tagName.equals("sdkid"))
				Configs.setSdkid(Integer.parseInt(data.trim()));
			if(tagName.equals("releaseversion"))
				Configs.setReleaseVersion(Integer.parseInt(data.trim()));
			if(tagName .equals("ucloginurl"))
				Configs.UCExtraConfig.setLoginUrl(data);
			if(tagName .equals("loginmode"))
				Configs.UCExtraConfig.setLoginMode(data);
			if(tagName.equals("istonetapn"))
				Configs.setIsToNetAPN(Integer.parseInt(data.trim()));
			if(tagName.equals("sdkcpid"))
				Configs.setSdkCPid(data);
			if(tagName.equals("sdkgameid"))
				Configs.setSdkGameid(data);
			if(tagName.equals("updateurl"))
				Configs.setUpdateURL(data);
			if(tagName.equals("logurl"))
				Configs.setLogURL(data);
			if(tagName.equals("checkcmapn"))
				Configs.setCheckcmapn(Integer.parseInt(data.trim()));
			if(tagName.equals("luntanurl")) {
				// For example, "a=1%00b=2" is stored as "a=1&b=2".
				data = data.replace("%00", "&");
				Configs.setLuntanURL(data);
			}
			if(tagName.equals("accountchannel"))
				Configs.setAccountchannel(data);
			if(tagName.equals("alipayurl"))
				Configs.setAlipayUrl(data);
			if(tagName.equals("alipayresulturl"))
				Configs.setAlipayResultUrl(data);
			if(tagName.equals("cardpayurl"))
				Configs.setCardPayUrl(data);
			if(tagName.equals("subchannel"))
				Configs.setSubChannel(data);
			if(tagName.equals("checkpatch"))
				Configs.setCheckPatch(Integer.parseInt(data.trim()));
			if(tagName.equals("noticeUrl"))
				Configs.setNoticeUrl(data);
			if(tagName.equals("kl_pay_type"))
				Configs.setKl_pay_type(Integer.parseInt(data.trim()));
		}
	}

	/**
	 * 接收元素开始的通知。（输入了<BookList>这样的标签）
	 * 
	 * @param uri
	 *            命名空间
	 * @param localName
	 *            此元素的本地名称,没有前缀的名称（就是<user>这种标签的名字）
	 * @param name
	 *            限定名（带前缀）
	 * @param attributes
	 *            元素属性(就是<user>这种标签里面的属性) 的注释。
	 */
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		localName.equals("config");
		tagName = localName;
		text.setLength(0);
	}

	/**
	 * 接收元素的结尾。（输入了</BookList>这样的标签）
	 * 
	 * @param uri
	 *            命名空间
	 * @param localName
	 *            此元素的本地名称,没有前缀的名称（就是<user>这种标签的名字）
	 * @param name
	 *            限定名（带前缀）
	 */
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("config"))
			System.out.println("解析结尾。");
		// Cleared so that text after this element's end is not assigned to it.
		tagName = null;
	}
}
