/*
 * Carries a fiscal document's summary: identifiers, emission time, number, series, emitter,
 * recipient, operation, status, authorization data, access key, totals and document model. Each
 * constructor fills a different subset of fields and puts the model id, name and code into a
 * ModeloDfDTO instead of the flat documento* fields. Constructors that receive an origin type also
 * derive origem through setOrigem. The documento* setters write both the flat field and the
 * matching property of modeloDF, so modeloDF must not be null when they run. status starts at 0
 * and modeloDF at an empty ModeloDfDTO wherever a constructor does not replace them.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class DfDTO implements Serializable {
	private static final long serialVersionUID = 3069583346319125770L;

	private Long id;
	private String uuid;
	/**
	 * Hidden from JSON. Only the two-argument constructor or setNome sets it.
	 */
	@JsonIgnore
	private String nome;

    /**
     * JPA stores the emission as date plus time.
     */
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;
	private Long numero;
	private String serie;
	private PessoaR emitente;
	private PessoaR destinatario;
	private OperacaoR operacao;

	/**
	 * These flat model and origin fields are hidden from JSON. Constructors leave documentoNome,
	 * documentoId and documentoCodigo null and put those values only into modeloDF, so their
	 * getters return null until the matching setters run.
	 */
	@JsonIgnore
	private String documentoNome;
	@JsonIgnore
	private Long documentoId;
	@JsonIgnore
	private String documentoCodigo;
	@JsonIgnore
	private Long documentoOrigemId;
	@JsonIgnore
	private Integer documentoOrigemTipo;
	/**
	 * Starts non-null so the documento* setters can write into it on a freshly built object.
	 */
	private ModeloDfDTO  modeloDF = new ModeloDfDTO();
	/**
	 * Stays 0 for constructors that do not set it, such as the two-argument and eight-argument
	 * ones. A constructor argument can still set it to null.
	 */
	private Long status = 0L;
	private Integer tipoOperacao;
	private String recibo;
	private String protocoloAutorizacao;
	private String chave;
	private Boolean xml;
	private Boolean danfe;
	private Boolean cce;
	private String documentoOrigemCodigo;
	private String documentoOrigem;
	private BigDecimal total;
	private Integer manifestacao;
	private ModeloDTO origem;
	private String situacao;
	private BigDecimal valorLiquido;

	public DfDTO() {
	}
	
	/**
	 * Fills only id and nome. modeloDF stays the empty default and status stays 0.
	 */
	public DfDTO (Long id, String nome) {
		setId(id);
		setNome(nome);
	}
	   
	   
 	/**
 	 * Leaves uuid, operacao, origem and total null, and puts the model values only into modeloDF.
 	 */
 	public DfDTO (Long id,
		    Calendar emissao,
			 Long numero,
			String serie,
			PessoaR emitente,
			PessoaR destinatario, 
			String documentoNome,
			Long documentoId,
			String documentoCodigo,
			Long status,
            Integer tipoOperacao) {
	 	this.id = id;
		this.emissao = emissao;
		this.numero = numero;
		this.serie = serie;
		this.emitente = emitente;
		this.destinatario = destinatario;
		this.status = status;
		this.tipoOperacao = tipoOperacao;
		this.modeloDF = new ModeloDfDTO(documentoId, documentoNome, documentoCodigo);
	}
 	
 	/**
 	 * Fullest constructor: it also sets the operation, the origin code, id and type, the situation
 	 * and the net value. total is set to zero instead of being taken from an argument.
 	 */
 	public DfDTO (String uuid,
	    Long id,
	    Calendar emissao,
		 Long numero,
		String serie,
		PessoaR emitente,
		PessoaR destinatario, 
		OperacaoR operacao,
		String documentoNome,
		Long documentoId,
		String documentoCodigo,
		Long status,
        Integer tipoOperacao,
		String protocoloAutorizacao,
		String recibo,
		String documentoOrigemCodigo,
		Long documentoOrigemId,
		Integer documentoOrigemTipo,
		String chave,
		String situacao,
		BigDecimal valorLiquido) {
	 	this.uuid = uuid;
	 	this.id = id;
		this.emissao = emissao;
		this.numero = numero;
		this.serie = serie;
		this.emitente = emitente;
		this.destinatario = destinatario;
		this.operacao = operacao;
		this.status = status;
		this.tipoOperacao = tipoOperacao;
		this.protocoloAutorizacao = protocoloAutorizacao;
		this.recibo = recibo;
		this.modeloDF = new ModeloDfDTO(documentoId, documentoNome, documentoCodigo);
		this.documentoOrigemCodigo = documentoOrigemCodigo;
		this.documentoOrigemId = documentoOrigemId;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.chave = chave;
        // BigDecimal.valueOf(0.0) gives 0.0 with scale 1. It compares equal to BigDecimal.ZERO
        // through compareTo but not through equals.
        this.total = BigDecimal.valueOf(0.0);
        // A null or zero origin type gives the origin (0, "Manual"). Any other value is looked up
        // in EntidadeEnum.
        this.origem = setOrigem(documentoOrigemTipo);
        this.situacao = situacao;
        this.valorLiquido = valorLiquido;

	}

    /**
     * Takes total from its argument instead of zeroing it. operacao, documentoOrigemCodigo,
     * situacao and valorLiquido stay null.
     */
    public DfDTO (String uuid,
                  Long id,
                  Calendar emissao,
                  Long numero,
                  String serie,
                  PessoaR emitente,
                  PessoaR destinatario,
                  String documentoNome,
                  Long documentoId,
                  String documentoCodigo,
                  Long status,
                  Integer tipoOperacao,
                  String protocoloAutorizacao,
                  String recibo,
                  Long documentoOrigemId,
                  Integer documentoOrigemTipo,
                  String chave,
                  BigDecimal total) {
        this.uuid = uuid;
        this.id = id;
        this.emissao = emissao;
        this.numero = numero;
        this.serie = serie;
        this.emitente = emitente;
        this.destinatario = destinatario;
        this.status = status;
        this.tipoOperacao = tipoOperacao;
        this.protocoloAutorizacao = protocoloAutorizacao;
        this.recibo = recibo;
        this.modeloDF = new ModeloDfDTO(documentoId, documentoNome, documentoCodigo);
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.chave = chave;
        this.total = total;
        this.origem = setOrigem(documentoOrigemTipo);
    }

	/**
	 * Has no model id parameter, so modeloDF gets a null id. documentoOrigemId and recibo stay
	 * null, and this is the only constructor that sets manifestacao.
	 */
	public DfDTO (String uuid,
						  Long id,
						  Calendar emissao,
						  Long numero,
						  String serie,
						  PessoaR emitente,
						  PessoaR destinatario,
						  String documentoNome,
						  String documentoCodigo,
						  Long status,
						  Integer tipoOperacao,
						  String protocoloAutorizacao,
						  Integer documentoOrigemTipo,
						  String chave,
						  BigDecimal total,
						  Integer manifestacao,
						  String situacao) {
		this.uuid = uuid;
		this.id = id;
		this.emissao = emissao;
		this.numero = numero;
		this.serie = serie;
		this.emitente = emitente;
		this.destinatario = destinatario;
		this.status = status;
		this.tipoOperacao = tipoOperacao;
		this.protocoloAutorizacao = protocoloAutorizacao;
		this.modeloDF = new ModeloDfDTO(null, documentoNome, documentoCodigo);
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.chave = chave;
		this.total = total;
		this.origem = setOrigem(documentoOrigemTipo);
		this.manifestacao = manifestacao;
		this.situacao = situacao;
	}
    	   
	   
 	/**
 	 * Minimal form with id, emission, number, series, key and model. status stays 0 and origem
 	 * stays null because setOrigem is not called.
 	 */
 	public DfDTO (Long id,
		    Calendar emissao,
			 Long numero,
			String serie,			
			String documentoNome,
			Long documentoId,
			String documentoCodigo,
			String chave ) {
	 	this.id = id;
		this.emissao = emissao;
		this.numero = numero;
		this.serie = serie;
		this.chave = chave;
		this.modeloDF = new ModeloDfDTO(documentoId, documentoNome, documentoCodigo);
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Long getNumero() {
		return numero;
	}
	public void setNumero(Long numero) {
		this.numero = numero;
	}
	public String getSerie() {
		return serie;
	}
	public void setSerie(String serie) {
		this.serie = serie;
	}
	public PessoaR getEmitente() {
		return emitente;
	}
	public void setEmitente(PessoaR emitente) {
		this.emitente = emitente;
	}
	public PessoaR getDestinatario() {
		return destinatario;
	}
	public void setDestinatario(PessoaR destinatario) {
		this.destinatario = destinatario;
	}

    public OperacaoR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoR operacao) {
        this.operacao = operacao;
    }

    public String getDocumentoNome() {
		return documentoNome;
	}
	/**
	 * Updates the flat field and modeloDF together, and throws NullPointerException if
	 * setModeloDF(null) was called before.
	 */
	public void setDocumentoNome(String documentoNome) {
		this.documentoNome = documentoNome;
		this.modeloDF.setNome(documentoNome);
	}
	public Long getDocumentoId() {
		return documentoId;
	}
	/**
	 * Same two-place write, for the model id.
	 */
	public void setDocumentoId(Long documentoId) {
		this.documentoId = documentoId;
		this.modeloDF.setId(documentoId);
	}
	public String getDocumentoCodigo() {
		return documentoCodigo;
	}
	public void setDocumentoCodigo(String documentoCodigo) {
		this.documentoCodigo = documentoCodigo;
		this.modeloDF.setCodigo(documentoCodigo);
	}
	 public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public Integer getDocumentoOrigemTipo() {
		return documentoOrigemTipo;
	}

	/**
	 * Returns the live object, so changes made through it show in this DTO. Such changes do not
	 * update the flat documento* fields.
	 */
	public ModeloDfDTO getModeloDF() {
		return modeloDF;
	}

	public void setModeloDF(ModeloDfDTO modeloDF) {
		this.modeloDF = modeloDF;
	}

	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}

    public Integer getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(Integer tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    public String getRecibo() {
		return recibo;
	}
	public void setRecibo(String recibo) {
		this.recibo = recibo;
	}
	public String getProtocoloAutorizacao() {
		return protocoloAutorizacao;
	}
	public void setProtocoloAutorizacao(String protocoloAutorizacao) {
		this.protocoloAutorizacao = protocoloAutorizacao;
	}
	public String getChave() {
		return chave;
	}
	public void setChave(String chave) {
		this.chave = chave;
	}
	public Boolean getXml() {
		return xml;
	}
	public void setXml(Boolean xml) {
		this.xml = xml;
	}

	public Boolean getDanfe() {
		return danfe;
	}

	public void setDanfe(Boolean danfe) {
		this.danfe = danfe;
	}

	public Boolean getCce() {
		return cce;
	}

	public void setCce(Boolean cce) {
		this.cce = cce;
	}

	public String getDocumentoOrigemCodigo() {
		return documentoOrigemCodigo;
	}

	public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
		this.documentoOrigemCodigo = documentoOrigemCodigo;
	}

	public String getDocumentoOrigem() {
		return documentoOrigem;
	}

	public void setDocumentoOrigem(String documentoOrigem) {
		this.documentoOrigem = documentoOrigem;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

    public Integer getManifestacao() {
        return manifestacao;
    }

    public void setManifestacao(Integer manifestacao) {
        this.manifestacao = manifestacao;
    }

    public ModeloDTO getOrigem() {
        return origem;
    }

    /**
     * Returns a new origin model rather than assigning one, and callers store the result in
     * origem. For documentoOrigemTipo null or 0 the result is id 0 with name "Manual". For 3, say,
     * it is id 3 with the apelido of EntidadeEnum.fromValue(3).
     */
    private ModeloDTO setOrigem(Integer documentoOrigemTipo) {
        if(!Objects.isNull(documentoOrigemTipo) && !documentoOrigemTipo.equals(0)) {
            return new ModeloDTO(documentoOrigemTipo.longValue(), EntidadeEnum.fromValue(documentoOrigemTipo).getApelido());
        } else {
            return new ModeloDTO(0L, "Manual");
        }
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }
}
