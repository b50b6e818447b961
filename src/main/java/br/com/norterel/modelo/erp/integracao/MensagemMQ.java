/*
 * Persists a queued integration message. A message is a JSON content string, an integer type, an
 * origin and a sync status, tied to a user, an optional establishment and a required installation.
 * The origin and status are integer codes checked against enums in their accessors. The message
 * owns a list of MensagemMQRetorno results that are loaded, saved and removed together with it.
 * The children hold the foreign key, so each result must reference this message for the link to be
 * stored. This entity carries no Envers auditing.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.StringJsonUserType;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.integracao.enumerador.MensagenMQEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.OrigemMensagemMQEnum;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

/**
 * The stringJsonObject type is registered on this entity so that the content field below can use
 * it. The sequence allocates one id per call.
 */
@Entity
@Table(name = "mensagemmq", schema = "sistema", indexes = {
    @Index(name = "mensagemmq_pkey", columnList = "id", unique = true),
    @Index(name = "mensagemmq_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "mensagemmq_instalacaolocal_instalacaolocal_fkey", columnList = "instalacaolocalid"),
    @Index(name = "mensagemmq_usuario_fkey", columnList = "usuarioid")
})
@TypeDefs(
    @TypeDef(name = "stringJsonObject", typeClass = StringJsonUserType.class)
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.mensagemmq_id_seq", allocationSize = 1)
public class MensagemMQ extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2270387310704663450L;
    @Column(nullable = false)
    private Integer tipo;
    // The origin starts as the ERP code. The annotation tells the report formatter to render the
    // stored integer through OrigemMensagemMQEnum.
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = OrigemMensagemMQEnum.class)
    private Integer origem = OrigemMensagemMQEnum.ERP.getValue();
    @Column(name = "itemuuid")
    private String itemUUID;
    // The content must be non-null and non-empty to pass validation. It is read and written
    // through StringJsonUserType instead of the default String mapping.
    @NotEmpty
    @Column(nullable = false)
    @Type(type = "stringJsonObject")
    private String conteudo;
    // New messages start as not synchronized.
    @Column(name = "situacao", nullable = false)
    private Integer situacao = MensagenMQEnum.NAO_SINCRONIZADO.getValue();
    // The installation id is hidden from JSON. Because updatable is false, Hibernate writes it
    // only in the INSERT and leaves it out of every UPDATE, so a later setInstalacaoId change is
    // not saved.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false, updatable = false)
    private Integer instalacaoId;
    @OneToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;
    // This is the only reference here without nullable = false, so a message may have no
    // establishment.
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
    private EstabelecimentoR estabelecimento;
    @OneToOne
    @JoinColumn(name = "instalacaolocalid", referencedColumnName = "id", nullable = false)
    private InstalacaoLocalR instalacaoLocal;
    // @Valid makes validating a message also validate each result in the list. mappedBy means
    // MensagemMQRetorno.mensagemMQ owns mensagemmqid, so a result added here without
    // setMensagemMQ(this) is cascaded but saved with no parent. CascadeType.ALL propagates
    // persist, merge and remove to the results, and EAGER loads them together with the message.
    @Valid
    @JsonManagedReference("mensagem-mq")
    @OneToMany(mappedBy = "mensagemMQ", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<MensagemMQRetorno> mensagemMQRetornos = new ArrayList<>();

    public MensagemMQ() {
    }

    // This constructor leaves the results list as the empty ArrayList from the field initializer.
    // Null origin or situacao values overwrite the defaults and are stored without going through
    // the enum check.
    public MensagemMQ(Integer tipo, Integer origem, String itemUUID, String conteudo, Integer situacao, Integer instalacaoId, UsuarioR usuario, EstabelecimentoR estabelecimento, InstalacaoLocalR instalacaoLocal) {
        this.tipo = tipo;
        this.origem = origem;
        this.itemUUID = itemUUID;
        this.conteudo = conteudo;
        this.situacao = situacao;
        this.instalacaoId = instalacaoId;
        this.usuario = usuario;
        this.estabelecimento = estabelecimento;
        this.instalacaoLocal = instalacaoLocal;
    }

    // This constructor takes the results list but no establishment, so estabelecimento stays null.
    public MensagemMQ(Integer tipo, Integer origem, String itemUUID, String conteudo, Integer situacao, Integer instalacaoId, UsuarioR usuario, List<MensagemMQRetorno> mensagemMQRetornos, InstalacaoLocalR instalacaoLocal) {
        this.tipo = tipo;
        this.origem = origem;
        this.itemUUID = itemUUID;
        this.conteudo = conteudo;
        this.situacao = situacao;
        this.instalacaoId = instalacaoId;
        this.usuario = usuario;
        this.mensagemMQRetornos = mensagemMQRetornos;
        this.instalacaoLocal = instalacaoLocal;
    }

    // This constructor sets every field, including both the establishment and the results list.
    public MensagemMQ(Integer tipo, Integer origem, String itemUUID, String conteudo, Integer situacao, Integer instalacaoId, UsuarioR usuario, EstabelecimentoR estabelecimento, InstalacaoLocalR instalacaoLocal, List<MensagemMQRetorno> mensagemMQRetornos) {
        this.tipo = tipo;
        this.origem = origem;
        this.itemUUID = itemUUID;
        this.conteudo = conteudo;
        this.situacao = situacao;
        this.instalacaoId = instalacaoId;
        this.usuario = usuario;
        this.estabelecimento = estabelecimento;
        this.instalacaoLocal = instalacaoLocal;
        this.mensagemMQRetornos = mensagemMQRetornos;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    // Reading the value goes through OrigemMensagemMQEnum.fromValue and returns that constant's
    // code. If fromValue returns null for the stored value, calling getValue on it throws a
    // NullPointerException.
    public Integer getOrigem() {
        return OrigemMensagemMQEnum.fromValue(origem).getValue();
    }

    // The setter stores the code of the constant that fromValue resolves, so an origin can only
    // come in through this setter if the enum recognizes it.
    public void setOrigem(Integer origem) {
        this.origem = OrigemMensagemMQEnum.fromValue(origem).getValue();
    }

    public String getItemUUID() {
        return itemUUID;
    }

    public void setItemUUID(String itemUUID) {
        this.itemUUID = itemUUID;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    // The status is checked the same way, through MensagenMQEnum, on both read and write.
    public Integer getSituacao() {
        return MensagenMQEnum.fromValue(situacao).getValue();
    }

    public void setSituacao(Integer situacao) {
        this.situacao = MensagenMQEnum.fromValue(situacao).getValue();
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public InstalacaoLocalR getInstalacaoLocal() {
        return instalacaoLocal;
    }

    public void setInstalacaoLocal(InstalacaoLocalR instalacaoLocal) {
        this.instalacaoLocal = instalacaoLocal;
    }

    public List<MensagemMQRetorno> getMensagemMQRetornos() {
        return mensagemMQRetornos;
    }

    // The setter replaces the list reference itself. Each result in the new list still needs its
    // mensagemMQ set to this message to be linked in the database.
    public void setMensagemMQRetornos(List<MensagemMQRetorno> mensagemMQRetornos) {
        this.mensagemMQRetornos = mensagemMQRetornos;
    }
}
